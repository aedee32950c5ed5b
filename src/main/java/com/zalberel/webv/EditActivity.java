/*
 * Shows the image from the imageUri extra in a crop view and wires the toolbar and buttons to
 * click listeners. The session cookie and account details extras are handed unchanged to the crop
 * button's listener. The activity is itself a coroutine scope bound to the main thread. Views are
 * found once through findCachedView and reused afterwards.
 */
package com.zalberel.webv;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.session.CropSaveClickListener;
import app.session.EditToolbarClickListener;

import com.canhub.cropper.CropImageView;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class EditActivity extends AppCompatActivity implements CoroutineScope {
    public static final int INITIAL_STATE = 0;
    public File imageFile;
    public final LinkedHashMap viewCache = new LinkedHashMap();
    /**
     * Parent job for coroutines launched from this activity; cancelling it cancels all of them.
     */
    public final CompletableJob scope = JobKt.Job(null);

    @Override
    public final CoroutineContext getCoroutineContext() {
        // Coroutines started in this scope run on the main dispatcher as children of scope.
        return Dispatchers.getMain().plus(this.scope);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findCachedView call, or every lookup returns null.
        setContentView(R.layout.activity_edit);

        // The imageUri extra must be present, since Uri.parse below needs a non-null string.
        String imageUri = this.getIntent().getStringExtra("imageUri");

        // These extras are not read here. They go straight to CropSaveClickListener and are null
        // when the intent lacks them.
        final String sessionCookie = this.getIntent().getStringExtra("sessionCookie");
        final String[] accountDetails = this.getIntent().getStringArrayExtra("accountDetails");

        ((CropImageView)this.findCachedView(R.id.crop_image_view)).setImageUriAsync(Uri.parse(imageUri));

        ((Toolbar)this.findCachedView(R.id.toolbar)).setTitleTextColor(this.getBaseContext().getColor(R.color.toolbar_title));
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationIcon(R.drawable.ic_back);
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationOnClickListener(new EditToolbarClickListener(this, 0));

        ((ImageButton)this.findCachedView(R.id.buttonRotate)).setOnClickListener(new EditToolbarClickListener(this, 1));
        ((ImageButton)this.findCachedView(R.id.buttonOne)).setOnClickListener(new EditToolbarClickListener(this, 2));
        ((Button)this.findCachedView(R.id.cropButton)).setOnClickListener(new CropSaveClickListener(this, sessionCookie, accountDetails));
    }

    public final View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        // Keys are boxed view ids. Only found views are cached, so an id missing now is looked up
        // again on the next call instead of staying null.
        View view = (View)cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

}
