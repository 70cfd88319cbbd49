// Stand-in for the host tool's launcher (not the real implementation): the host's generic configuration editor,
// which module plug-ins name in their editor extension; the stand-in host has no editor window.
package lorlara.tresos.launcher2.editor;

public class GenericConfigEditor {
}
