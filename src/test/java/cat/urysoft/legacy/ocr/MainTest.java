/*
 * Drives the Main activity under Robolectric: it builds the screen either plainly or from a shared
 * image, clicks the children of m.box by position, and checks labels, clipboard, started intents,
 * toasts and the scan's status and output. Images are served as content URIs registered on the
 * shadow ContentResolver. await idles the main Looper so that results posted back to it reach the
 * views. The default Locale is saved when each test instance is made and restored after each test.
 */
package cat.urysoft.legacy.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Status text that the tests expect when a scan fails, here for bytes that are no image.
     */
    static final String FAILED="Check Google Play Services and the network for model download. Try again.";
    final Locale locale=Locale.getDefault();
    /**
     * opensScreen switches the default Locale to Spanish and Catalan, so this keeps later tests
     * from seeing those labels.
     */
    @After public void restoreLocale(){Locale.setDefault(locale);}

    /**
     * setup() takes the activity through its start-up lifecycle, so views and any scan started
     * from the launch intent exist on return.
     */
    Main open(){return Robolectric.buildActivity(Main.class).setup().get();}
    /**
     * Launches Main as the target of an ACTION_SEND of a PNG whose stream extra is the given URI.
     */
    Main share(Uri uri){return Robolectric.buildActivity(Main.class,new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM,uri)).setup().get();}
    /**
     * Reads child i of m.box as a TextView; a child of another type throws ClassCastException.
     */
    String text(Main m,int i){return ((TextView)m.box.getChildAt(i)).getText().toString();}
    /**
     * Any ContentResolver read of this URI gets the given bytes.
     */
    Uri serve(String name,byte[] bytes){Uri uri=Uri.parse("content://test/"+name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,new ByteArrayInputStream(bytes));return uri;}
    /**
     * Loads the named file from the test resources under /images.
     */
    Uri serve(String image)throws Exception{return serve(image,getClass().getResourceAsStream("/images/"+image).readAllBytes());}
    /** Idles the main Looper until the scan's thread has reported. */
    void await(Main m)throws Exception{for(int i=0;i<600&&m.status.getText().toString().equals("Reading…");i++){Thread.sleep(50);shadowOf(Looper.getMainLooper()).idle();}}

    /**
     * Children of m.box are checked in screen order, with 4 being the output view; each Locale
     * change needs a freshly opened activity to show its label.
     */
    @Test public void opensScreen(){
        Main m=open();
        assertEquals("  OCR-Quickly",text(m,0));
        assertNotNull(((TextView)m.box.getChildAt(0)).getCompoundDrawables()[0]);
        assertEquals("Latin script · First use may require a model download from Google Play.",text(m,1));
        assertEquals("Scan image",text(m,2));
        assertEquals("",text(m,3));
        assertEquals(m.out,m.box.getChildAt(4));
        assertEquals("Copy",text(m,5));
        assertEquals("Share",text(m,6));
        Locale.setDefault(new Locale("es"));
        assertEquals("Escanear imagen",text(open(),2));
        Locale.setDefault(new Locale("ca"));
        assertEquals("Escaneja una imatge",text(open(),2));
    }

    @Test public void copiesText(){
        Main m=open();m.out.setText("Some words");
        m.box.getChildAt(5).performClick();
        assertEquals("Some words",m.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test public void sharesText(){
        Main m=open();m.out.setText("Some words");
        m.box.getChildAt(6).performClick();
        Intent chooser=shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER,chooser.getAction());
        Intent send=chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND,send.getAction());
        assertEquals("text/plain",send.getType());
        assertEquals("Some words",send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void asksToTapAgainOnlyWhenGranted(){
        Main m=open();
        // Request code 44 is the one whose grant brings a toast; a denial must show none.
        m.onRequestPermissionsResult(44,new String[]{"p"},new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0,ShadowToast.shownToastCount());
        m.onRequestPermissionsResult(44,new String[]{"p"},new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted. Tap again.",ShadowToast.getTextOfLatestToast());
    }

    @Test public void scansPickedImage()throws Exception{
        Main m=open();
        m.box.getChildAt(2).performClick();
        ShadowActivity.IntentForResult pick=shadowOf(m).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT,pick.intent.getAction());
        assertEquals("image/*",pick.intent.getType());
        // The picker goes out with request code 11, and its results come back through
        // receiveResult.
        assertEquals(11,pick.requestCode);
        m.out.setText("kept");
        // Cancelling must leave the status empty and the old output untouched.
        shadowOf(m).receiveResult(pick.intent,Activity.RESULT_CANCELED,null);
        assertEquals("",m.status.getText().toString());
        assertEquals("kept",m.out.getText().toString());
        shadowOf(m).receiveResult(pick.intent,Activity.RESULT_OK,new Intent().setData(serve("words.png")));
        await(m);
        assertEquals("HELLO WORLD\nQUICK TEXT",m.out.getText().toString());
        assertEquals("✓",m.status.getText().toString());
    }

    @Test public void scansSharedImage()throws Exception{
        Main m=share(serve("words.png"));
        await(m);
        assertEquals("HELLO WORLD\nQUICK TEXT",m.out.getText().toString());
        assertEquals("✓",m.status.getText().toString());
        assertEquals("",share(Uri.parse("file:///sdcard/words.png")).status.getText().toString());
    }

    @Test public void reportsBlankAndUnreadableImages()throws Exception{
        Main m=share(serve("blank.png"));
        await(m);
        assertEquals("No text",m.status.getText().toString());
        // Bytes that are no image make recognition fail, which shows the failure message.
        m=share(serve("notes.txt","no image here".getBytes()));
        await(m);
        assertEquals(FAILED,m.status.getText().toString());
    }
}
