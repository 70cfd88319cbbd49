package lorlara.tresos.autosar2.imandexport.pathmapping;

/**
 * A manual path mapping of the AUTOSAR importer/exporter: an AUTOSAR path of the imported file (source) and the
 * path of the project it is mapped to (target). Either may be unset while the user edits the mapping.
 */
public class PathMapping
{
    /**
     * Source of a mapping the user has just added and not yet chosen a source for. It is no AUTOSAR path and holds
     * neither ';' nor '=', so it never matches a path and never breaks the option string.
     */
    public static final String DUMMY_SOURCE = "<source path>";

    private String m_source;

    private String m_target;

    public PathMapping(String source, String target)
    {
        m_source = source;
        m_target = target;
    }

    public String getSource()
    {
        return m_source;
    }

    public void setSource(String source)
    {
        m_source = source;
    }

    public String getTarget()
    {
        return m_target;
    }

    public void setTarget(String target)
    {
        m_target = target;
    }
}
