package com.briberix.nagenokata;

public class Language {
    // Only "en" ships, so every language falls back to it.
    public static String filename(String dir, String name, String ext) {
        return dir + name + "_en." + ext;
    }
}
