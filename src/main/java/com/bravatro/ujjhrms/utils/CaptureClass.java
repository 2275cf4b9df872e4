/*
 * Manages photos under a subfolder of the public Pictures directory. It builds timestamped JPEG
 * paths, decodes images at 1/8 scale with EXIF rotation, Base64-encodes them, offers a
 * capture/choose dialog, and renders deletable thumbnails. The constructor writes the static
 * SubFolder and PHOTO_DONE before computing finalPhotoFolder, so all instances share the values of
 * the most recent construction. loadThumbnails re-reads the folder on every call and calls itself
 * again after each delete.
 */
package com.bravatro.ujjhrms.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.fragments.RequestDetailsFragment;
import com.bravatro.ujjhrms.fragments.RequestRaiseFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CaptureClass {

    private static String mainFolder = "HRMS";

    /**
     * Static and shared across instances; loadThumbnails overwrites it with the number of files
     * found in the folder.
     */
    public static int PHOTO_COUNT = 0;
    /**
     * Caps how many file names loadThumbnails puts into the label; it is static even though the
     * constructor assigns it through this.
     */
    public static int PHOTO_DONE = 1;
    /**
     * getPhotoFolder reads this static value, so it must be assigned before that call; if it is
     * still null, string concatenation names the folder "null".
     */
    public static String SubFolder;
    public File finalPhotoFolder;
    /**
     * MEDIA_TYPE_IMAGE equals the only type value getOutputMediaFile accepts.
     */
    public int REQUEST_CAMERA = 333, SELECT_FILE = 888, MEDIA_TYPE_IMAGE = 1;
    Context context;

    public CaptureClass(Context cont, int done, String folder) {
        this.context = cont;
        this.PHOTO_DONE = done;
        this.SubFolder = folder;
        // Must run after SubFolder is set above, because getPhotoFolder reads it.
        this.finalPhotoFolder = getPhotoFolder();
    }

    /**
     * Builds a path only and creates no file; any type other than 1 returns null.
     */
    public File getOutputMediaFile(int type) {
        File mediaFile = null;
        if (type == 1) {
            // The name is IMG_, eight date digits, an underscore, six time digits, then .jpeg; hh
            // is the 12-hour hour field.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss",
                    Locale.getDefault()).format(new Date());
            mediaFile = new File(finalPhotoFolder + File.separator + "IMG_"
                    + timeStamp + ".jpeg");
        }
        return mediaFile;
    }

    public static File getPhotoFolder() {
        // The root is HRMS inside shared external Pictures, created on first use.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mainFolder);

        if (!mediaStorageDir.exists()) {
            Log.i("Kiran", "mediaStorageDir : " + mediaStorageDir);
            mediaStorageDir.mkdirs();
        }
        File sub = new File(mediaStorageDir + File.separator + SubFolder);
        if (!sub.exists())
            sub.mkdirs();
        return sub;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filePath) {
        Bitmap bm = null;
        Matrix mat = new Matrix();
        // For example, EXIF ORIENTATION_ROTATE_90 gives 90, and createBitmap then returns a copy
        // with width and height swapped.
        int imgRotation = (int) GetCorrectOrientation(filePath);
        mat.postRotate(imgRotation);
        // filePath must point to a decodable image, because the result is dereferenced on the next
        // line without a null check.
        bm = getImage(filePath);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mat, true);
    }

    public File[] casePhotos() {
        // listFiles returns null if the folder is absent, so loadThumbnails depends on the folder
        // existing.
        return finalPhotoFolder.listFiles();
    }

    /**
     * A null path yields an empty string; otherwise the image is decoded at 1/8 scale without EXIF
     * rotation, compressed as JPEG quality 80, and Base64.DEFAULT wraps the output into lines.
     */
    public static String getImageString(String filePath) {
        String str = "";
        if (filePath != null) {
            Bitmap bm = getImage(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] b = bos.toByteArray();
            str = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return str;
    }

    public static Bitmap getImage(String pPath) {

        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inDither = false;
        lOptions.inJustDecodeBounds = false;
        lOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Divides each dimension by 8; for example, 4000x3000 decodes to 500x375, which is 1/64 of
        // the pixels.
        lOptions.inSampleSize = 8;
        lOptions.inPreferQualityOverSpeed = true;
        lOptions.inTempStorage = new byte[32 * 1024];

        File filepath = new File(pPath);
        return BitmapFactory.decodeFile(filepath.getAbsolutePath(), lOptions);
    }

    /**
     * If reading fails, rotate stays 0, which matches no case, so the result is 0; normal, flipped
     * and transposed tags also give 0.
     */
    private static float GetCorrectOrientation(String photoPath) {
        float orientation = 0;
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
        }
        switch (rotate) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
        }
        return orientation;
    }

    public void selectImage(final Context con) {
        Log.d("Kiran", "Clicked ------");
        // The position clicked in the dialog (0 take, 1 choose, 2 cancel) goes to the fragment's
        // click listener.
        final ChooserItemModel[] items = ChooserItemArr();

        ListAdapter adapter = new ArrayAdapter<ChooserItemModel>(
                con,
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                //Use super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                //Put the image on the TextView
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * con.getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);

                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(con.getString(R.string.add_photo));

        // con must be an AppCompatActivity, or the cast throws; the fragment passed to setAdapter
        // serves as the dialog's click listener.
        RequestRaiseFragment reqFrag = (RequestRaiseFragment) ((AppCompatActivity) con).getSupportFragmentManager().findFragmentByTag("reqRaiseFrag");
        if (reqFrag != null) {
            builder.setAdapter(adapter, reqFrag);
            builder.show();
        }

        // This is checked independently of the first lookup, so if both tags are present, two
        // dialogs are shown.
        RequestDetailsFragment detlFrag = (RequestDetailsFragment) ((AppCompatActivity) con).getSupportFragmentManager().findFragmentByTag("reqDtlFrag");
        if (detlFrag != null) {
            builder.setAdapter(adapter, detlFrag);
            builder.show();
        }
    }

    /**
     * Returns a new array on every call; the array order fixes the click indexes.
     */
    public ChooserItemModel[] ChooserItemArr() {
        ChooserItemModel[] items = {
                new ChooserItemModel("Take Photo", R.mipmap.ic_phone),
                new ChooserItemModel("Choose from Library", R.mipmap.ic_password),
                new ChooserItemModel("Cancel", 0)
        };
        return items;
    }

    /**
     * Starts whichever activity handles ACTION_VIEW for the parsed URI; if none does,
     * startActivity throws ActivityNotFoundException.
     */
    public static void showFull(Context con, String path) {
        Log.d("Kiran", "F path : " + path);
        con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
    }

    /**
     * Rebuilds the whole strip from the current folder listing, so it stays in sync after deletes.
     */
    public void loadThumbnails(final Context con, final LinearLayout holderLay, final TextView pName) {
        holderLay.removeAllViews();
        pName.setText("");

        File[] PhotoArr = casePhotos();
        PHOTO_COUNT = PhotoArr.length;

        Log.d("Kiran", "PHOTO_COUNT : " + PHOTO_COUNT);

        String pNames = "";

        // Sizes and margins are raw pixels, not dp.
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(200, 200);
        thumbParams.setMargins(15, 5, 5, 5);

        LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(40, 40);
        removeParams.setMargins(5, 5, 5, 5);

        if (PhotoArr.length > 0) {
            for (int i = 0; i < PhotoArr.length; i++) {

                ImageView thumbView = new ImageView(con);
                final String path = PhotoArr[i].toString();
                thumbView.setLayoutParams(thumbParams);

                Bitmap bitmap = decodeSampledBitmapFromFile(PhotoArr[i].toString());
                thumbView.setImageBitmap(bitmap);
                thumbView.setTag(path);

                // Worked example with PHOTO_DONE = 3 and files a, b, c: i=0 gives "a", i=1 gives
                // "ab,\n", and i=2 (the last index) gives "ab,\nc".
                if (i < PHOTO_DONE) {

                    if (i == PHOTO_DONE - 1) {
                        pNames = pNames + PhotoArr[i].getName();
                    } else {
                        if (TextUtils.isEmpty(pNames)) {
                            pNames = PhotoArr[i].getName();
                        } else {
                            pNames = pNames + PhotoArr[i].getName() + ",\n";
                        }
                    }
                }

                ImageView remBtn = new ImageView(con);
                remBtn.setImageResource(R.drawable.delete);
                remBtn.setLayoutParams(removeParams);

                // Deleting reloads the strip, which also refreshes PHOTO_COUNT; if the file is
                // already gone, nothing changes.
                remBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("Kiran", "To delete " + path);
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                            loadThumbnails(con, holderLay, pName);
                        }
                    }
                });

                // Reassigned on every iteration, so the label ends with the text built after the
                // last file.
                pName.setText(pNames);
                holderLay.addView(thumbView);
                holderLay.addView(remBtn);
                holderLay.invalidate();
            }
        }
    }

    /**
     * Deletes only the folder's direct files; the folder delete fails if any subdirectory remains.
     */
    public void removePhoto() {
        File pFolder = finalPhotoFolder;
        if (pFolder.exists()) {
            for (File f : pFolder.listFiles()) {
                f.delete();
            }
            pFolder.delete();
        }
    }

    /**
     * An inner class, so each instance needs an enclosing CaptureClass; ArrayAdapter displays
     * toString, which is text.
     */
    public class ChooserItemModel {
        public final String text;
        public final int icon;

        /**
         * The Integer argument is unboxed into the int field, so null throws.
         */
        public ChooserItemModel(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
