package lorlara.tresos.autosar2.generator;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * This class implements a parser for messages resulting from other applications. It requires a grammar for this messages
 * and returns results as OperationStatus objects;
 * 
 */
public class MessageParser {
    /** this is the start of a new message; crushes all previous continued lines */
    public static final char TYPE_NEW       = 'N';
    /** this is the start of a continued line */
    public static final char TYPE_CONTINUED = 'L';

    /** filename of error */
    public static final char   TYPE_FILE = 'f';
    /**
     * The _STR forms are the map keys, because match stores each command letter as a one-character
     * string.
     */
    public static final String TYPE_FILE_STR = String.valueOf(TYPE_FILE);
    /** line number of error */
    public static final char   TYPE_LINE = 'l';
    public static final String TYPE_LINE_STR = String.valueOf(TYPE_LINE);
    /** column number of error */
    public static final char   TYPE_COLUMN = 'o';
    public static final String TYPE_COLUMN_STR = String.valueOf(TYPE_COLUMN);
    /** error code */
    public static final char   TYPE_CODE = 'c';
    public static final String TYPE_CODE_STR = String.valueOf(TYPE_CODE);

    /** info type message (Tresos Info) */
    public static final char   TYPE_INFO = 'I';
    public static final String TYPE_INFO_STR = String.valueOf(TYPE_INFO);
    /** warning type message (Tresos Warning) */
    public static final char   TYPE_WARNING = 'W';
    public static final String TYPE_WARNING_STR = String.valueOf(TYPE_WARNING);
    /** error type message (Tresos Error) */
    public static final char   TYPE_ERROR = 'E';
    public static final String TYPE_ERROR_STR = String.valueOf(TYPE_ERROR);

    /** message part of a Tresos OperationStatus */
    public static final char   TYPE_MESSAGE = 'm';
    public static final String TYPE_MESSAGE_STR = String.valueOf(TYPE_MESSAGE);

    /**
     * A value of -1 falls back to the error level in extractOperationStatus. $I, $W or $E in a
     * message override it.
     */
    private int                   m_severity;
    /** the list of message pattern */
    private List<MessagePattern>  m_messagePatterns        = new Vector<MessagePattern>();
    /** matching message pattern */
    private MessagePattern        m_currentPattern         = null;
    /** found commands (parsed from a stream of messages) */
    private HashMap<String, String> m_currentCommands = new HashMap<String, String>();
    /** commandline of the called executable */
    private String                m_commandline;

    /**
     * This constructor creates a new parser and parses the given grammar. The grammar must follow a special specified
     * syntax. The severity can be used to prevent an evaluation of type tokens. The canonical command line is
     * transmitted to every error message.
     * 
     * @param severity
     * @param grammar
     * @param commandline
     */
    public MessageParser(int severity, String grammar, String commandline) {
        m_severity = severity;
        parseGrammar(grammar);
        m_commandline = commandline;
    }

    /**
     * This method parses the given grammar which must follow a special specified syntax.
     * 
     * @param grammar
     */
    // CHECKSTYLE:OFF RedundantModifierCheck
    private void parseGrammar(String grammar) {
        if (grammar.length() == 0) {
            return;
        }

        // split grammar at all $
        String[] tokens = grammar.split("\\$");

        m_messagePatterns = new Vector<MessagePattern>();

        List<MessagePattern.IToken> line = new Vector<MessagePattern.IToken>();
        // Text before the first '$' is a literal expression. Every later split piece followed a
        // '$', so it starts with a command letter. Example: "ERR $f:$l $m" gives "ERR ", f, ":",
        // l, " ", m.
        boolean command = grammar.charAt(0) == '$';

        MessagePattern messagePattern = null;

        for (String token : tokens) {
            if (!command) {
                MessagePattern.ExpressionToken expressionToken = new MessagePattern.ExpressionToken(token);
                line.add(expressionToken);
                command = true;
            } else {
                // A grammar that begins with '$' splits into an empty first piece, which holds no
                // command.
                if (token.isEmpty()) {
                    continue;
                }
                // The first character is the command letter. The rest of the piece is added below
                // as the literal expression that follows it.
                char cmd = token.charAt(0);
                switch (cmd) {
                    // $L closes the current line. The first closed line becomes the pattern's
                    // first line, and later ones become continued lines.
                    case TYPE_CONTINUED:
                        if (messagePattern == null) {
                            messagePattern = new MessagePattern(fixLastToken(line));
                        } else {
                            messagePattern.addContinuedLine(fixLastToken(line));
                        }
                        line = new Vector<MessagePattern.IToken>();
                    break;
                    case TYPE_NEW:
                        // $N with no pending tokens only closes the previous pattern, so repeated
                        // $N never adds empty patterns.
                        if (!line.isEmpty()) {
                            if (messagePattern == null) {
                                messagePattern = new MessagePattern(fixLastToken(line));
                            } else {
                                messagePattern.addContinuedLine(fixLastToken(line));
                            }
                            line = new Vector<MessagePattern.IToken>();
                        }
                        if (messagePattern != null) {
                            m_messagePatterns.add(messagePattern);
                            messagePattern = null;
                        }
                        break;

                    default:
                        // Every other letter becomes a capture slot. Letters that
                        // extractOperationStatus does not read, such as c, are captured and then
                        // ignored.
                        MessagePattern.CommandToken commandToken = new MessagePattern.CommandToken(token.substring(0, 1));
                        line.add(commandToken);
                        break;
                }
                // Literal text is a regular expression, so characters like '.' or '(' keep their
                // regex meaning.
                if (token.length() > 1) {
                    MessagePattern.ExpressionToken expressionToken = new MessagePattern.ExpressionToken(token.substring(1));
                    line.add(expressionToken);
                }
            }
        }
        // build the missing message pattern if necessary
        if (!line.isEmpty()) {
            if (messagePattern == null) {
                messagePattern = new MessagePattern(fixLastToken(line));
            } else {
                messagePattern.addContinuedLine(fixLastToken(line));
            }
        }
        // The last pattern needs no closing $N.
        if (messagePattern != null) {
            m_messagePatterns.add(messagePattern);
        }

    }

    /**
     * this fixes the last token of the line (last token is an evaluation token
     * 
     * @param line
     */
    private List<MessagePattern.IToken> fixLastToken(List<MessagePattern.IToken> line) {
        // Only a trailing expression is anchored to the line end. A trailing command already takes
        // the rest of the line in match.
        if (line.isEmpty()) {
            return line;
        }
        MessagePattern.IToken t = line.get(line.size() - 1);
        if (!(t instanceof MessagePattern.ExpressionToken)) {
            return line;
        }
        MessagePattern.ExpressionToken tkn = (MessagePattern.ExpressionToken) t;
        tkn.append("$");
        return line;
    }

    /**
     * This function matches the given message from a stream to the message pattern. It respects all multi-line matches
     * and returns an OperationStatus when it is appropriate.
     * 
     * @param line
     * @return operation status if completly build or null
     */
    public OperationStatus getOperationStatus(String line) {
        // In the idle state, a line matching a first line starts collecting, and nothing is
        // returned until a later line or the flush method completes the message. Patterns are
        // tried in grammar order, and the first match wins.
        if (m_currentPattern == null) {
            // check if the line matches any pattern
            for (MessagePattern pattern : m_messagePatterns) {
                List<MessagePattern.IToken> tokens = pattern.getFirstLine();
                Map<String, String> commands = match(line, tokens);
                // check if we found a matching pattern and evaluate the already build command
                if (assembleCommands(pattern, commands)) {
                    return null;
                }
            }
            return null;
        }
        // check if the line matches any continued line of the current pattern
        for (List<MessagePattern.IToken> tokens : m_currentPattern.getContinuedLines()) {
            Map<String, String> commands = match(line, tokens);
            // check if we found a matching pattern and evaluate the already build command
            if (assembleCommands(m_currentPattern, commands)) {
                return null;
            }
        }

        // check if we finished the current command (line starts with a new command)
        for (MessagePattern pattern : m_messagePatterns) {
            List<MessagePattern.IToken> tokens = pattern.getFirstLine();

            Map<String, String> commands = match(line, tokens);
            if (commands == null) {
                continue;
            }
            OperationStatus status = extractOperationStatus(m_currentCommands);
            clearCommand();
            // build the new command from the same line
            assembleCommands(pattern, commands);
            return status;
        }

        // A line matching nothing ends the current message and is itself dropped. The returned
        // status is null when no $m value was collected.
        OperationStatus status = extractOperationStatus(m_currentCommands);
        clearCommand();
        return status;
    }

    /**
     * this clears the internal state returns an OperationStatus if there is a Status ready
     * 
     * @return an OperationStatus to be evaluated
     */
    public OperationStatus getOperationStatus() {
        // Call once after the last line, or the final collected message is never reported.
        if (m_currentPattern != null) {
            OperationStatus status = extractOperationStatus(m_currentCommands);
            clearCommand();
            return status;
        }
        return null;
    }

    /**
     * This function accumulates new commands to all already collected commands from the current pattern. A summary of
     * the message command is build.
     * 
     * @param commands
     * @return true if the commands contains a command that is processable.
     */
    private boolean assembleCommands(MessagePattern pattern, Map<String, String> commands) {
        if (commands == null) {
            // commmand pattern doesn't matches
            return false;
        }
        // Switching patterns drops commands gathered for the other pattern.
        if (m_currentPattern != pattern) {
            // remove all already collected messages from a previous pattern match
            m_currentCommands.clear();
        }
        m_currentPattern = pattern;
        // Message parts from successive lines are joined by one space, e.g. "a" then "b" gives "a
        // b". All other letters keep only their latest value.
        if (!m_currentCommands.isEmpty() && m_currentCommands.containsKey(MessageParser.TYPE_MESSAGE_STR)
                && commands.containsKey(MessageParser.TYPE_MESSAGE_STR)) {
            String message = m_currentCommands.get(MessageParser.TYPE_MESSAGE_STR) + " "
                    + commands.get(MessageParser.TYPE_MESSAGE_STR);
            commands.put(MessageParser.TYPE_MESSAGE_STR, message);
        }
        m_currentCommands.putAll(commands);
        return true;
    }

    private void clearCommand() {
        m_currentCommands.clear();
        m_currentPattern = null;
    }

    /**
     * This function extracts the OperationStatus from a set of different provided commands.
     * 
     * @param commands
     * @return the operation status build from the current collected commands.
     */
    private OperationStatus extractOperationStatus(Map<String, String> commands) {
        String message = commands.get(MessageParser.TYPE_MESSAGE_STR);
        // Without a $m value no status is produced, even if a file or severity was captured.
        if (message == null) {
            return null;
        }
        // Trim message
        message = message.trim();

        int severity = m_severity;

        // if severity is not set, use error
        if (severity == -1) {
            severity = IStatus.ERROR;
        }

        // if Tresos Info ($I) is found, use info as severity
        if (commands.containsKey(String.valueOf(TYPE_INFO))) {
            severity = IStatus.INFO;
        }
        // if Tresos Warning ($W) is found, use warning as severity
        if (commands.containsKey(String.valueOf(TYPE_WARNING))) {
            severity = IStatus.WARNING;
        }
        // if Tresos Error ($E) is found, use error as severity
        if (commands.containsKey(String.valueOf(TYPE_ERROR))) {
            severity = IStatus.ERROR;
        }

        String file = null;
        // Line and column fall back to "-" only when no file was captured. With a file, a missing
        // line or column stays null.
        String line = "-";
        String column = "-";
        if (commands.containsKey(MessageParser.TYPE_FILE_STR)) {
            file = commands.get(MessageParser.TYPE_FILE_STR);
            if (file != null) {
                file = file.trim();
            }
            line = commands.get(MessageParser.TYPE_LINE_STR);
            if (line != null) {
                line = line.trim();
            }
            column = commands.get(MessageParser.TYPE_COLUMN_STR);
            if (column != null) {
                column = column.trim();
            }
        }
        OperationStatus status = null;
        // Only INFO and WARNING select info and warning. Every other value is reported as an error.
        switch (severity) {
            case IStatus.INFO:
                if (file == null) {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_INFO(message, m_commandline);
                } else {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_FILE_INFO(file, line, column, message,
                            m_commandline);
                }
                break;
            case IStatus.WARNING:
                if (file == null) {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_WARNING(message, m_commandline);

                } else {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_FILE_WARNING(file, line, column, message,
                            m_commandline);
                }
                break;
            default:
                if (file == null) {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_ERROR(message, m_commandline);
                } else {
                    status = AutosarOperationStatus.EXTERNAL_GENERATOR_FILE_ERROR(file, line, column, message,
                            m_commandline);
                }
        }
        return status;
    }

    /**
     * This method executes a command match to the specified line of a command stream.
     * 
     * @param line Single line to match.
     * @param tokens Pattern commands to match.
     * @return found commands in the given token
     */
    private Map<String, String> match(String line, List<MessagePattern.IToken> tokens) {
        int cmdStart = 0;
        HashMap<String, String> commands = new HashMap<String, String>();
        MessagePattern.CommandToken commandToken = null;

        for (MessagePattern.IToken token : tokens) {
            if (token instanceof MessagePattern.ExpressionToken) {
                MessagePattern.ExpressionToken expressionToken = (MessagePattern.ExpressionToken) token;
                Matcher m = expressionToken.getToken().matcher(line);
                // find(cmdStart) searches from the end of the previous match but is not anchored
                // there. Skipped text goes to the pending command or is discarded. Example: tokens
                // f, ":", l, ": ", m on "x.c:12: bad" give f="x.c", l="12", m="bad".
                if (m.find(cmdStart)) {
                    int cmdEnd = m.start();
                    // When two commands follow each other with no expression between, only the
                    // later one receives text.
                    if (commandToken != null) {
                        String value = commands.get(commandToken.getToken());
                        // A letter captured twice in one line has its parts concatenated without a
                        // separator.
                        value = (value == null) ? line.substring(cmdStart, cmdEnd) : value
                                + line.substring(cmdStart, cmdEnd);
                        commands.put(commandToken.getToken(), value);
                        commandToken = null;
                    }
                    cmdStart = m.end();
                } else {
                    // Null means no match. An empty map is a match without captures, and a token
                    // list without expressions matches every line.
                    return null;
                }
            } else if (token instanceof MessagePattern.CommandToken) {
                commandToken = (MessagePattern.CommandToken) token;
            }
        }
        if (commandToken != null) {
            String value = commands.get(commandToken.getToken());
            value = (value == null) ? line.substring(cmdStart) : value + line.substring(cmdStart);
            commands.put(commandToken.getToken(), value);
        }
        return commands;
    }
    // CHECKSTYLE:ON RedundantModifierCheck

}
