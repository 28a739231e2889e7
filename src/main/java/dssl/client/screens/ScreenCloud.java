/*
 * Switches the cloud page between a sign-in form and an account view, using the shared
 * MainActivity.cloud to decide which one shows. Signing in writes the e-mail, password and auth
 * type to the default shared preferences, then sets the credentials on the cloud and enables it.
 * Signing out disables the cloud and deletes only the stored password. updateState runs after each
 * action and again each time the cloud's enable stream emits on the main thread, from view
 * creation until the view is destroyed.
 */
package dssl.client.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.restful.Cloud;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The cloud account page: signs in with e-mail and password (kept where
 * SimpleCredentialsProvider reads them), shows the signed-in account and signs out.
 */
public class ScreenCloud extends Screen {
    private static final String ARG_WEB = "web";

    /**
     * Assigned from outside after construction; while it is null the register button does nothing.
     */
    public ScreenCloudRouter router;

    private View signInForm;
    private View accountView;
    private TextView accountName;
    /**
     * Opened in onViewCreated and disposed in onDestroyView, so enable updates stop once the view
     * is gone.
     */
    private Disposable enableUpdates;

    public ScreenCloud() {
        setSectionId(R.layout.screen_cloud);
    }

    /**
     * @param web the web-page variant of the cloud page was asked for (the native page is shown)
     */
    public static ScreenCloud newInstance(boolean web) {
        ScreenCloud screen = new ScreenCloud();
        screen.requireArguments().putBoolean(ARG_WEB, web);
        return screen;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInForm = view.findViewById(R.id.cloud_sign_in_form);
        accountView = view.findViewById(R.id.cloud_account_view);
        accountName = view.findViewById(R.id.cloud_account_name);
        EditText email = view.findViewById(R.id.cloud_email);
        EditText password = view.findViewById(R.id.cloud_password);
        Button signIn = view.findViewById(R.id.cloud_sign_in);
        // The e-mail is trimmed but the password is passed exactly as typed, so spaces inside a
        // password are kept.
        signIn.setOnClickListener(v -> signIn(email.getText().toString().trim(), password.getText().toString()));
        view.findViewById(R.id.cloud_sign_out).setOnClickListener(v -> logoutFromCloud());
        view.findViewById(R.id.cloud_register).setOnClickListener(v -> {
            if (router != null) router.navigateToRegistration();
        });
        updateState();
        // A refused sign-in turns the cloud off: the form shows again.
        enableUpdates = MainActivity.cloud.getEnableUpdates().observeOn(AndroidSchedulers.mainThread())
                .subscribe(enable -> updateState());
    }

    @Override
    public void onDestroyView() {
        enableUpdates.dispose();
        super.onDestroyView();
    }

    private void signIn(String email, String password) {
        // If either field is empty, nothing is stored, the cloud is left unchanged and no message
        // is shown.
        if (email.isEmpty() || password.isEmpty()) return;
        preferences().edit()
                .putString("preference_key_cloud_account", email)
                .putString("preference_key_cloud_password", password)
                .putString("preference_key_cloud_auth_type", Cloud.AuthenticationMethod.EMAIL.name())
                .apply();
        Cloud cloud = MainActivity.cloud;
        // isUserLogout is cleared before the credentials are set and the cloud is enabled,
        // mirroring logoutFromCloud, which sets it before disabling.
        cloud.isUserLogout = false;
        cloud.setCredentials(email, password);
        cloud.enable();
        updateState();
    }

    public void logoutFromCloud() {
        Cloud cloud = MainActivity.cloud;
        cloud.isUserLogout = true;
        cloud.disable();
        // logoutFromCloud is public and can run while the fragment is detached, and preferences()
        // would throw without a context. The account e-mail and auth type stay stored either way.
        if (getContext() != null) {
            preferences().edit().remove("preference_key_cloud_password").apply();
        }
        updateState();
    }

    private void updateState() {
        // With no view there is nothing to show; this also covers logoutFromCloud being called
        // after the view is destroyed.
        if (getView() == null) return;
        Cloud cloud = MainActivity.cloud;
        // Being signed in needs both an enabled cloud and a non-empty user name, so an enabled
        // cloud that reports no user yet still shows the form.
        boolean signedIn = cloud.enable && !cloud.getUser().isEmpty();
        signInForm.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        accountView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        accountName.setText(cloud.getUser());
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }
}
