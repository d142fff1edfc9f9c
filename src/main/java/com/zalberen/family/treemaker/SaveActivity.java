/*
 * Builds the picture that gets saved from two inputs: the tree bitmap left in
 * TransferUtils.savebmp and the background kept in TreeActivity's static ActiveBG and ActiveColor.
 * onCreate makes a new bitmap the size of the tree, fills it with the colour or stretches the
 * drawable over it, and draws the tree on top at the origin. It then shows the result and writes
 * it as a PNG named by the current time. TreeActivity must set these fields before it starts this
 * activity; a null savebmp makes onCreate fail at getWidth.
 */
package com.zalberen.family.treemaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalberen.family.treemaker.utils.TransferUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the tree captured by TreeActivity on the chosen background, and saves that picture in the
 * device's pictures storage.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        Bitmap tree = TransferUtils.savebmp;
        // The tree bitmap is never drawn into; the canvas writes into this new one, which has the
        // same size so any (x, y) on the tree is the same (x, y) here.
        Bitmap picture = Bitmap.createBitmap(tree.getWidth(), tree.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // ActiveBG is -1 once a plain colour was chosen, and a background drawable otherwise.
        if (TreeActivity.ActiveBG == -1) {
            canvas.drawColor(TreeActivity.ActiveColor);
        } else {
            Drawable background = ContextCompat.getDrawable(this, TreeActivity.ActiveBG);
            // A drawable draws nothing until it has bounds; these bounds stretch it over the whole
            // picture, whatever its own size.
            background.setBounds(0, 0, picture.getWidth(), picture.getHeight());
            background.draw(canvas);
        }
        // The tree goes last, so its transparent areas show the background beneath.
        canvas.drawBitmap(tree, 0, 0, null);
        ((ImageView) findViewById(R.id.saved_tree)).setImageBitmap(picture);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        File file = new File(folder, "FamilyTree_" + System.currentTimeMillis() + ".png");
        // If the folder cannot be made, opening the stream fails and the error toast below is
        // shown.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
    }
}
