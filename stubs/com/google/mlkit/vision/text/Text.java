/*
 * Stand-in for ML Kit's Text, which no registry here serves: the recognised text, lines joined by
 * "\n", empty when there is none.
 */
package com.google.mlkit.vision.text;

public class Text {
    final String text;
    Text(String text){this.text=text;}
    public String getText(){return text;}
}
