package com.zalberel.webv;

import Y1.i_2;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.session.CropSaveClickListener;
import app.session.EditToolbarClickListener;

import com.canhub.cropper.CropImageView;

import f.h;

import java.io.File;
import java.util.LinkedHashMap;

import q2.b0_2;
import q2.r_2;
import q2.y_2;

import r2.c_2;

import s2.m_2;

import u2.d;

public final class EditActivity extends h implements r_2 {
    public static final int INITIAL_STATE = 0;
    public File imageFile;
    public final LinkedHashMap viewCache = new LinkedHashMap();
    public final b0_2 scope = new b0_2(null);

    @Override
    public final i_2 d() {
        d defaultDispatcher = y_2.a;
        c_2 mainDispatcher = m_2.a;
        return D2.d.b0(mainDispatcher, this.scope);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findCachedView call, or every lookup returns null.
        setContentView(2131427356);

        // The intent must carry imageUri, because Uri.parse does not accept null.
        String imageUri = this.getIntent().getStringExtra("imageUri");

        // Both extras go to the crop listener unchanged and may be null if the caller omitted
        // them.
        final String sessionCookie = this.getIntent().getStringExtra("sessionCookie");
        final String[] accountDetails = this.getIntent().getStringArrayExtra("accountDetails");

        ((CropImageView)this.findCachedView(R.id.cropImageView)).setImageUriAsync(Uri.parse(imageUri));

        ((Toolbar)this.findCachedView(R.id.toolbar)).setTitleTextColor(this.getBaseContext().getColor(2131034165));
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationIcon(2131165345);
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationOnClickListener(new EditToolbarClickListener(this, 0));

        ((ImageButton)this.findCachedView(R.id.buttonRotate)).setOnClickListener(new EditToolbarClickListener(this, 1));
        ((ImageButton)this.findCachedView(R.id.buttonOne)).setOnClickListener(new EditToolbarClickListener(this, 2));
        ((Button)this.findCachedView(R.id.cropButton)).setOnClickListener(new CropSaveClickListener(this, sessionCookie, accountDetails));
    }

    /**
     * Each view is looked up once and cached by id. A missing view is not cached, so later calls
     * retry findViewById and may return null.
     */
    public final View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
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
