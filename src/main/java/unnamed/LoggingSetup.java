/*
 * Sends SLF4J logging to rolling files in a logs folder under the app's files directory, using
 * logback, as a Timber DebugTree. The constructor resets the logback context and builds a
 * RollingFileAppender writing evo-log-latest.txt, rolled by day and at 1 MB, keeping four periods
 * of history. Lines are encoded as UTF-8 with date, level, thread, logger and message, and the
 * appender is attached to the root logger at DEBUG.
 */
package unnamed;

import android.content.Context;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class LoggingSetup extends Timber.DebugTree {
    public static Logger logger = LoggerFactory.getLogger(LoggingSetup.class);

    /**
     * Used by the constructor to find the log folder, creating files/logs the first time.
     */
    public static File logDirectory(final Context context) {
        final File dir = context.getFilesDir();
        final File logDir = new File(dir.getPath() + "/logs");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        return logDir;
    }

    public LoggingSetup(Context context) {
        super();

        final String logPath = logDirectory(context).getPath();

        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset drops any appenders and levels set up earlier, so the file appender below is the
        // only one left on the root logger.
        lc.reset();

        final RollingFileAppender rfa = new RollingFileAppender();
        rfa.setContext(lc);
        rfa.setAppend(true);
        rfa.setFile(logPath + "/evo-log-latest.txt");

        final SizeAndTimeBasedFNATP sizeAndTimeBasedFNATP = new SizeAndTimeBasedFNATP();
        sizeAndTimeBasedFNATP.setContext(lc);
        sizeAndTimeBasedFNATP.setMaxFileSize("1MB");

        final TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy();
        rollingPolicy.setContext(lc);
        // %d rolls once a day and %i numbers the files within a day each time 1 MB is passed,
        // giving evo-log.<day>.0.txt, then evo-log.<day>.1.txt.
        rollingPolicy.setFileNamePattern(logPath + "/evo-log.%d{yyyy-MM-dd}.%i.txt");
        // Counted in rolling periods, which are days with this pattern.
        rollingPolicy.setMaxHistory(4);
        rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(sizeAndTimeBasedFNATP);
        // The parent must be set before start so the policy knows the appender's active file.
        rollingPolicy.setParent(rfa);
        rollingPolicy.start();

        final PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        encoder.setCharset(Charset.forName("UTF-8"));
        encoder.setPattern("%date %level [%thread] %logger{15} %msg%n");
        encoder.start();

        rfa.setRollingPolicy(rollingPolicy);
        rfa.setEncoder(encoder);
        // Started last, after its rolling policy and encoder are both set and started.
        rfa.start();

        // add the newly created appenders to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        root.setLevel(Level.DEBUG);
        root.addAppender(rfa);

        // print any status messages (warnings, etc) encountered in logback config
        StatusPrinter.print(lc);
    }

}
