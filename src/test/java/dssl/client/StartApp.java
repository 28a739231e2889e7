package dssl.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cloudstub.CloudServer;
import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): runs the app as Android starts it (the manifest's application
 * class, then its launcher activity) against the cloud stand-in, signed in to the stand-in's account,
 * prints the screen the user sees and writes it to target/screen.png.
 * -Dstart.link=URL opens a deep link, -Dstart.tab=ID (a bottom navigation item id name) a tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer server = AppStart.cloud();
        AppStart.signedIn(System.getProperty("start.account", "owner@example.com"),
                System.getProperty("start.password", "owner-password"));
        ActivityController<? extends Activity> main = AppStart.launch();
        settle();
        String link = System.getProperty("start.link");
        if (link != null) {
            // As Android delivers a new intent to a running activity: paused, given the intent, resumed
            main.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume();
            settle();
        }
        String tab = System.getProperty("start.tab");
        if (tab != null) {
            int id = main.get().getResources().getIdentifier(tab, "id", main.get().getPackageName());
            View item = main.get().findViewById(id);
            if (item != null) item.performClick();
            else drawer(main.get().getWindow().getDecorView()).getMenu().performIdentifierAction(id, 0);
            settle();
        }
        print(main.get());
        server.stop();
    }

    /** The navigation drawer, whose menu items (-Dstart.tab=menu_action_money, ...) have no views of their own. */
    private static NavigationView drawer(View view) {
        if (view instanceof NavigationView) return (NavigationView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationView found = drawer(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        System.out.println("Texts:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                System.out.println(indent + "Fragment: " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
