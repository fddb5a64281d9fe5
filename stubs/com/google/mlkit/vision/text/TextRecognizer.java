/*
 * Stand-in for ML Kit's TextRecognizer, which no registry here serves: it hands the image to
 * Debian's tesseract command and returns the lines that it reads; a failure of tesseract, such as
 * bytes that are no image, fails the task.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class TextRecognizer {
    final TextRecognizerOptions options;
    TextRecognizer(TextRecognizerOptions options){this.options=options;}
    public Task<Text> process(InputImage image){try{
        Process p=new ProcessBuilder("tesseract","stdin","stdout","-l",options.language()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try(OutputStream in=p.getOutputStream()){in.write(image.bytes());}
        String read=new String(p.getInputStream().readAllBytes(),StandardCharsets.UTF_8);
        if(p.waitFor()!=0)throw new Exception("tesseract failed with exit code "+p.exitValue());
        return new Task<>(new Text(read.lines().map(String::trim).filter(l->!l.isEmpty()).collect(Collectors.joining("\n"))),null);
    }catch(Exception e){return new Task<>(null,e);}}
    public void close(){}
}
