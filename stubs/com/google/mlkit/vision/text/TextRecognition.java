/*
 * Stand-in for ML Kit's TextRecognition, which no registry here serves: it gives a recognizer for
 * the options' script.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptions options){return new TextRecognizer(options);}
}
