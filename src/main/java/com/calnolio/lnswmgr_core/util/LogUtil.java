/*
 * Builds a log4j configuration in code: a console appender on standard error with a time, level
 * and logger pattern, attached to the root logger at INFO, then installed through Configurator.
 */
package com.calnolio.lnswmgr_core.util;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * Logging setup.
 */
public class LogUtil
{
    /**
     * Logs from INFO on to standard error, as standard output carries the launch configuration.
     */
    public static void initLogger()
    {
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        // Lines look like "12:03:04.567 INFO  KickStarter - message": the level is padded to five
        // characters, only the logger name's last segment is shown, and any throwable's stack
        // trace follows.
        builder.add(builder.newAppender("stderr", "Console").addAttribute("target", ConsoleAppender.Target.SYSTEM_ERR)
                .add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d{HH:mm:ss.SSS} %-5level %c{1} - %msg%n%throwable")));
        // DEBUG and TRACE events are dropped.
        builder.add(builder.newRootLogger(Level.INFO).add(builder.newAppenderRef("stderr")));
        Configurator.initialize(builder.build());
    }
}
