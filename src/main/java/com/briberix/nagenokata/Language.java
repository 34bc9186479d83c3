package com.briberix.nagenokata;

public class Language {
    // English is the app's one language.
    public static String filename(String dir, String name, String ext) {
        return dir + name + "_en." + ext;
    }
}
