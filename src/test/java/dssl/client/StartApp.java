package dssl.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not a test): runs the app as Android starts it (the manifest's application
 * class, then its launcher activity) against the cloud stand-in, signed in to the stand-in's account,
 * prints the screen the user sees and writes it to target/screen.png.
 * -Dstart.link=URL opens a deep link in the activity the manifest routes it to, -Dstart.tab=ID (a bottom navigation or drawer item id name) a tab.
 * -Dstart.signin=form starts signed out and signs in on the cloud page that the tab opens (menu_action_cloud).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer server = AppStart.cloud();
        String account = System.getProperty("start.account", "owner@example.com");
        String password = System.getProperty("start.password", "owner-password");
        boolean form = "form".equals(System.getProperty("start.signin"));
        if (!form) AppStart.signedIn(account, password);
        ActivityController<? extends Activity> main = AppStart.launch();
        settle();
        String link = System.getProperty("start.link");
        if (link != null) {
            // To the activity that the package manager resolves the link to, by the manifest's filters
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = main.get().getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                System.out.println("No activity takes " + link);
            } else if (target.activityInfo.name.equals(main.get().getClass().getName())) {
                // As Android delivers a new intent to a running activity: paused, given the intent, resumed
                main.pause().newIntent(intent).resume();
            } else {
                main = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent)
                        .setup();
            }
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
        if (form) signIn(main.get().getWindow().getDecorView(), account, password);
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

    /** Types the account into the shown cloud page's sign-in form and presses its button, as the user would. */
    private static void signIn(View root, String account, String password) throws InterruptedException {
        View email = root.findViewById(R.id.cloud_email);
        if (email == null || !email.isShown()) {
            System.out.println("No sign-in form shown (open it with -Dstart.tab=menu_action_cloud)");
            return;
        }
        ((TextView) email).setText(account);
        ((TextView) root.findViewById(R.id.cloud_password)).setText(password);
        root.findViewById(R.id.cloud_sign_in).performClick();
        for (int i = 0; i < 20 && !MainActivity.cloud.isOnline(); i++) settle();
        System.out.println("Cloud online: " + MainActivity.cloud.isOnline());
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
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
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
