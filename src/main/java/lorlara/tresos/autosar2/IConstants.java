/*
 * Declares one shared String constant whose value is the key text restrictShortNameLength.
 */
package lorlara.tresos.autosar2;

public interface IConstants
{
	public final static String DEF_RESTRICT_SHORT_NAME_LENGTH = "restrictShortNameLength";
}
