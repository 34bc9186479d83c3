package com.briberix.nagenokata;

public class Language {
    // English is the one language the app ships.
    public static String filename(String dir, String name, String ext) {
        return dir + name + "_en." + ext;
    }
}
