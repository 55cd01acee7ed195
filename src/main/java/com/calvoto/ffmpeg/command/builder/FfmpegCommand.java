package com.calvoto.ffmpeg.command.builder;

import com.calvoto.ffmpeg.model.Command;

/**
 * A chainable front to Command.Builder: options in command-line order, the output path last.
 */
public class FfmpegCommand {

    private final Command.Builder builder = new Command.Builder();

    /**
     * Starts the argument list afresh.
     */
    public FfmpegCommand begin() {
        builder.arguments.clear();
        return this;
    }

    public FfmpegCommand option(String key, String value) {
        builder.addOptionWithValue(key, value);
        return this;
    }

    public FfmpegCommand flag(String flag) {
        builder.addOption(flag);
        return this;
    }

    public void addOption(String key, String value) {
        option(key, value);
    }

    public void addArg(String flag) {
        flag(flag);
    }

    /**
     * Adds the output path; allowExperimental puts "-strict experimental" before it.
     */
    public void output(String path, boolean allowExperimental) {
        builder.setOutput(path, allowExperimental);
    }

    public void setOutputPath(String path) {
        output(path, false);
    }

    public Command build() {
        return builder.build();
    }
}
