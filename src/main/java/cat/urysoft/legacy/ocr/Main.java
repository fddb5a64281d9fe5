/*
 * An Android screen that extracts Latin-script text from one image with ML Kit and puts the result
 * in an editable box for copying or sharing. The image comes either from the system document
 * picker or from a share sent to this screen. onCreate builds the container and title, then main()
 * adds the remaining views in on-screen order. scan() runs the recognition off the main thread and
 * reports through the status line.
 */
package cat.urysoft.legacy.ocr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Locale;

public class Main extends Activity {
    /**
     * box receives every view the helper methods create; status and out are set in main() and
     * later written by scan().
     */
    LinearLayout box; SharedPreferences prefs; TextView status; EditText out;
    int accent = Color.parseColor("#006fab");
    // Picks the Spanish, Catalan or English text by the device language.
    String tr(String es,String ca,String en){String L=Locale.getDefault().getLanguage();return L.equals("es")?es:L.equals("ca")?ca:en;}
    /**
     * Converts dp to pixels with rounding; at density 1.5, dp(9) gives 13.5, rounded to 14.
     */
    int dp(int v){return Math.round(v*getResources().getDisplayMetrics().density);}
    void msg(String s){Toast.makeText(this,s,Toast.LENGTH_LONG).show();}
    /**
     * Any exception from startActivity, such as no app handling the intent, becomes a toast
     * instead of a crash.
     */
    void open(Intent i){try{startActivity(i);}catch(Exception e){msg(tr("No disponible","No disponible","Unavailable"));}}
    void share(String s){open(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,s),null));}
    void copy(String s){getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("OCR-Quickly",s));}
    /**
     * Each helper appends to box, so the order of calls decides the visual order, and box must
     * exist before any of them runs.
     */
    TextView text(String s){TextView t=new TextView(this);t.setTextSize(17);t.setTextColor(0xff263341);t.setText(s);t.setPadding(0,dp(9),0,dp(9));box.addView(t);return t;}
    EditText input(String h){EditText e=new EditText(this);e.setHint(h);e.setTextSize(19);e.setMinHeight(dp(54));box.addView(e);return e;}
    Button button(String s,Runnable r){Button btn=new Button(this);btn.setAllCaps(false);btn.setTextSize(17);btn.setTextColor(Color.WHITE);btn.setText(s);
        btn.setOnClickListener(v->r.run());GradientDrawable d=new GradientDrawable();d.setColor(accent);d.setCornerRadius(dp(9));btn.setBackground(d);
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);p.topMargin=dp(9);btn.setMinHeight(dp(52));btn.setPadding(dp(10),dp(10),dp(10),dp(10));box.addView(btn,p);return btn;}
    /**
     * Single selection means the chosen document arrives through getData() in onActivityResult.
     */
    void pick(String type,boolean multi){startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type).putExtra(Intent.EXTRA_ALLOW_MULTIPLE,multi),11);}
    /**
     * Returns true only if the permission is already granted; otherwise it starts the request with
     * code 44 and returns false, so the user must act again.
     */
    boolean permission(String name){if(checkSelfPermission(name)==PackageManager.PERMISSION_GRANTED)return true;requestPermissions(new String[]{name},44);return false;}
    /**
     * Only the first result is checked, and it just prompts the user to tap again.
     */
    @Override public void onRequestPermissionsResult(int c,String[] p,int[] g){super.onRequestPermissionsResult(c,p,g);if(g.length>0&&g[0]==PackageManager.PERMISSION_GRANTED)msg(tr("Permiso concedido. Pulsa de nuevo.","Permís concedit. Torna a prémer.","Permission granted. Tap again."));}

    @Override public void onCreate(Bundle b){super.onCreate(b);prefs=getSharedPreferences("local",MODE_PRIVATE);ScrollView sv=new ScrollView(this);sv.setFillViewport(true);sv.setBackgroundColor(0xfff5f7fb);
        box=new LinearLayout(this);box.setOrientation(LinearLayout.VERTICAL);sv.addView(box);
        // Pads the scroll view by the system bar insets so content is not drawn under the bars.
        sv.setOnApplyWindowInsetsListener((v,i)->{v.setPadding(i.getSystemWindowInsetLeft(),i.getSystemWindowInsetTop(),i.getSystemWindowInsetRight(),i.getSystemWindowInsetBottom());return i;});
        box.setPadding(dp(18),dp(18),dp(18),dp(32));setContentView(sv);TextView title=text("  OCR-Quickly");title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        Drawable icon=getDrawable(R.drawable.icon);icon.setBounds(0,0,dp(42),dp(42));title.setCompoundDrawables(icon,null,null,null);
        // main() runs last because the views it adds go below the title.
        title.setGravity(Gravity.CENTER_VERTICAL);title.setTextSize(26);title.setTypeface(Typeface.DEFAULT_BOLD);title.setTextColor(accent);main();}

    void main(){
        text(tr("Texto latino · El primer uso puede requerir descargar el modelo de Google Play.","Text llatí · El primer ús pot requerir baixar el model de Google Play.","Latin script · First use may require a model download from Google Play."));
        button(tr("Escanear imagen","Escaneja una imatge","Scan image"),()->pick("image/*",false));status=text("");
        out=input(tr("Texto editable","Text editable","Editable text"));out.setMinLines(5);
        button(tr("Copiar","Copia","Copy"),()->copy(out.getText().toString()));button(tr("Compartir","Comparteix","Share"),()->share(out.getText().toString()));
        // When the screen is opened by a share, the stream extra is scanned at once; extras that
        // are not a Uri are ignored.
        if(Intent.ACTION_SEND.equals(getIntent().getAction())){Parcelable extra=getIntent().getParcelableExtra(Intent.EXTRA_STREAM);if(extra instanceof Uri)scan((Uri)extra);}
    }
    /**
     * Any request code is handled; a cancelled pick or a null intent leaves the screen unchanged.
     */
    @Override protected void onActivityResult(int code,int result,Intent data){super.onActivityResult(code,result,data);if(result==RESULT_OK&&data!=null)scan(data.getData());}
    /**
     * Null URIs and any scheme other than content return silently, so the status text is not
     * changed.
     */
    void scan(Uri uri){if(uri==null||!"content".equals(uri.getScheme()))return;status.setText(tr("Leyendo…","Llegint…","Reading…"));String failed=tr("Comprueba Google Play Services y la conexión para cargar el modelo. Vuelve a intentarlo.","Comprova Google Play Services i la connexió i torna-ho a provar.","Check Google Play Services and the network for model download. Try again.");
        // The task listeners are registered without an executor, so they run on the main thread
        // and can touch views directly, while the catch path needs runOnUiThread. The complete
        // listener closes the recognizer after either success or failure.
        new Thread(()->{try{InputImage image=InputImage.fromFilePath(this,uri);TextRecognizer r=TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);r.process(image).addOnSuccessListener(t->{out.setText(t.getText());status.setText(t.getText().isEmpty()?tr("Sin texto","Sense text","No text"):"✓");}).addOnFailureListener(e->status.setText(failed)).addOnCompleteListener(t->r.close());}catch(Exception e){runOnUiThread(()->status.setText(failed));}}).start();}
}
