/*
 * Stand-in for ML Kit's Latin-script TextRecognizerOptions, which no registry here serves: the
 * default options read with tesseract's English model.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS=new TextRecognizerOptions("eng");
    final String language;
    TextRecognizerOptions(String language){this.language=language;}
    public String language(){return language;}
}
