package lorlara.tresos.autosar2.generator;

import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class represents a pattern parser that can be used to scan for certain messages from error stream of external
 * tools.
 * 
 * 
 */
public class MessagePattern {

    /**
     * Generic interface to flag the expression and command tokens of the generator message grammer.
     * 
     * @param <T> type of the token value
     */
    public static interface IToken<T> {
        /**
         * @return the value of this token
         */
        public T getToken();
    }

    /**
     * This class represents a simple combined string/regular expression token. The token can be expanded by the append
     * method.
     * 
     */
    public static class ExpressionToken implements IToken<Pattern> {
        /** the pattern */
        private Pattern m_pattern;

        /**
         * @param token regular expression of this token
         */
        public ExpressionToken(String token) {
            // Pattern.compile throws PatternSyntaxException for malformed grammar text, and this
            // surfaces from the MessageParser constructor.
            m_pattern = Pattern.compile(token);
        }

        @Override
        public Pattern getToken() {
            return m_pattern;
        }

        /**
         * Appends further regular expression text to the pattern.
         *
         * @param pattern the text to append, such as the end anchor "$"
         */
        public void append(String pattern) {
            m_pattern = Pattern.compile(m_pattern.pattern() + pattern);
        }
    }

    /**
     * This class represents a simple command token. A command token consists of a single letter command classification
     * and (optionally) a command value. A command starts with a dollar sign.
     * 
     */
    public static class CommandToken implements IToken<String> {
        /** the matched token */
        private String m_token;
        /** the matched value */
        private String m_value;

        /**
         * @param token command letter
         */
        public CommandToken(String token) {
            m_token = token;
        }

        @Override
        public String getToken() {
            return m_token;
        }

        /**
         * @return the command value
         */
        public String getValue() {
            return m_value;
        }

        /**
         * @param value the command value
         */
        public void setValue(String value) {
            m_value = value;
        }

    }

    /**
     * The lines the tokens belong to.
     */
    private List<MessagePattern.IToken> m_firstLine;
    // CHECKSTYLE:OFF TemplateLanguage
    private Vector<List<MessagePattern.IToken>> m_continuedLines = new Vector<List<MessagePattern.IToken>>();

    // CHECKSTYLE:ON TemplateLanguage
    /**
     * @param firstLine tokens of the first line
     */
    // CHECKSTYLE:OFF DesignForExtensionCheck
    public MessagePattern(List<IToken> firstLine) {
        // The list is kept by reference. getFirstLine and getContinuedLines return these same live
        // lists.
        m_firstLine = firstLine;
    }

    /**
     * @param continuedLine tokens of a continued line
     */
    public void addContinuedLine(List<IToken> continuedLine) {
        // Continued lines are stored in grammar order, and MessageParser tries them in that order.
        m_continuedLines.add(continuedLine);
    }

    /**
     * @return the firstLine
     */
    public List<IToken> getFirstLine() {
        return m_firstLine;
    }

    /**
     * @return the continuedLines
     */
    public List<List<IToken>> getContinuedLines() {
        return m_continuedLines;
    }

}
