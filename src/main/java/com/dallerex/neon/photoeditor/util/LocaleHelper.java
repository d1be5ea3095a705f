/*
 * Static helpers that keep no state between calls. Switching language changes both the
 * process-wide default locale and the given context's resources, so callers should go on with the
 * returned context. Purchase checks split their failures: a bad key throws IOException, while a
 * bad signature only yields false. Uri resolution returns the path directly for file: uris and
 * otherwise asks the content resolver, throwing FileNotFoundException when no path is found.
 */
package com.dallerex.neon.photoeditor.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

/**
 * Language, billing and file helpers shared by the screens.
 */
public class LocaleHelper {

    /**
     * Applies the language to the context's resources and returns a context whose resources use
     * it.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Sets the JVM-wide default too, so locale-dependent formatting anywhere in the process
        // follows the picked language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration is not changed before updateConfiguration
        // applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updates the existing resources in place for code that keeps using the passed context;
        // the returned context carries the same configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    public static BillingClient createBillingClient(Activity activity, PurchasesUpdatedListener listener) {
        // Purchase results go to listener; the client is not connected yet, so startConnection
        // must be called before it is used.
        return BillingClient.newBuilder(activity).setListener(listener).enablePendingPurchases().build();
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the Base64
     * X.509 public key; false when any of the three is empty.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // A key that is not valid Base64 or not an X.509 RSA key ends up as IOException,
            // unlike a bad signature, which returns false.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification", e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A signature that is not valid Base64, or a failed verification setup, gives false
            // rather than an exception.
            return false;
        }
    }

    /**
     * The file path of a file: uri, or of a content: uri through its DATA column.
     */
    public static String getPathFromUri(Context context, Uri uri) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // No query is made for file: uris; the path comes back as is, whether or not the file
            // exists.
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // provider that has no DATA column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        }
        // Reached when the query returns null, no rows or a null DATA value.
        throw new FileNotFoundException("No file for " + uri);
    }
}
