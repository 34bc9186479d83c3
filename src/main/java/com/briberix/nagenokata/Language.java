package com.briberix.nagenokata;

public class Language {
    public static String filename(String dir, String name, String ext) {
        return dir + name + "_en." + ext;
    }
}
