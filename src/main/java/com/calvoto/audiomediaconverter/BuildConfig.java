package com.calvoto.audiomediaconverter;

public abstract class BuildConfig {
    public static final String[] languageCodes = new String[]{"ja", "et", "zh-CN", "sk", "it", "tr", "el", "ar", "de", "pl", "fr", "lt", "zh-TW", "hu", "vi", "ko", "en", "bg", "fa", "hi", "pt", "in", "nl", "ms", "lv", "ro", "cs", "th", "uk", "es", "ur", "fi", "ru", "pt-BR"};
}
