/*
 * Shows one complaint request and offers the actions that fit its status. onCreateView only finds
 * the views. onActivityCreated picks the model, resets the photo folder, fills the text fields and
 * chooses which actions show. Photos go through CaptureClass: this fragment starts the camera or
 * the library, saves the result into the folder and reloads the thumbnails. resolveRequest and
 * reopenRequest build a JSON body in a HelperStatics field and pass it to postStatus.
 * onStatusResult turns the answer into a toast and either a return to the list or re-enabled
 * buttons.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.utils.CaptureClass;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 61 (tag "reqDtlFrag"): the request chosen on the list (HelperStatics.selectedComplaintModel).
 * An open request can be transferred (DialogRequestTransfer) or resolved with a comment and one
 * photo; a resolved one can be re-opened with a comment. Resolve and re-open post
 * RequestStatusCallAPI with cmpl_status "2" and "5"; on success the message is shown and the page
 * goes back, and the list loads again. CaptureClass hands its photo chooser to this fragment, so
 * it is the chooser's DialogInterface.OnClickListener.
 */
public class RequestDetailsFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Values of cmpl_status sent to RequestStatusCallAPI. "2" is also the cmpl_status_id that
     * isResolved tests.
     */
    private static final String STATUS_RESOLVED = "2";
    private static final String STATUS_REOPENED = "5";

    private Context context;
    private ComplaintModel model;
    private TextView dtlId, dtlDate, dtlService, dtlDesc, dtlStatus, dtlDept, dtlAssigned,
            dtlLocation, dtlMobile, dtlResolution, photoNem;
    private LinearLayout resolutionLay, actionLay, photoLay, photoHolder;
    private EditText commentEdt;
    private Button transferBtn, resolveBtn, reopenBtn, photoBtn;
    private CaptureClass cClass;
    /**
     * Folder name given to CaptureClass for this page's photos.
     */
    private String subFolder = "ComplaintResolve";
    /**
     * File the last camera start wrote to. It is null when the camera had to run without an output
     * file.
     */
    private File currentPhotoFile;
    /**
     * Where the camera photo was taken. 0 means unknown and is sent as the string "null".
     */
    private double photoLat = 0, photoLng = 0;
    /**
     * Set after the first onActivityCreated of this instance, so the folder is cleared at most
     * once per instance.
     */
    private boolean photosCleared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_request_details, container, false);
        dtlId = (TextView) view.findViewById(R.id.dtlId);
        dtlDate = (TextView) view.findViewById(R.id.dtlDate);
        dtlService = (TextView) view.findViewById(R.id.dtlService);
        dtlDesc = (TextView) view.findViewById(R.id.dtlDesc);
        dtlStatus = (TextView) view.findViewById(R.id.dtlStatus);
        dtlDept = (TextView) view.findViewById(R.id.dtlDept);
        dtlAssigned = (TextView) view.findViewById(R.id.dtlAssigned);
        dtlLocation = (TextView) view.findViewById(R.id.dtlLocation);
        dtlMobile = (TextView) view.findViewById(R.id.dtlMobile);
        dtlResolution = (TextView) view.findViewById(R.id.dtlResolution);
        resolutionLay = (LinearLayout) view.findViewById(R.id.dtlResolutionLay);
        actionLay = (LinearLayout) view.findViewById(R.id.dtlActionLay);
        commentEdt = (EditText) view.findViewById(R.id.dtlComment);
        photoLay = (LinearLayout) view.findViewById(R.id.dtlPhotoLay);
        photoBtn = (Button) view.findViewById(R.id.dtlPhotoBtn);
        photoNem = (TextView) view.findViewById(R.id.dtlPhotoNem);
        photoHolder = (LinearLayout) view.findViewById(R.id.dtlPhotoHolder);
        transferBtn = (Button) view.findViewById(R.id.dtlTransferBtn);
        resolveBtn = (Button) view.findViewById(R.id.dtlResolveBtn);
        reopenBtn = (Button) view.findViewById(R.id.dtlReopenBtn);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static toolbar can be null, and the title is then left unchanged.
        if (MainActivity.toolbar != null) {
            MainActivity.toolbar.setTitle(R.string.details_title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // selectedComplaintModel wins, and selectedRequest is used only when it is null.
        model = HelperStatics.selectedComplaintModel != null ? HelperStatics.selectedComplaintModel
                : HelperStatics.selectedRequest;
        // DialogRequestTransfer reads selectedComplaintModel, so it must hold the shown request.
        HelperStatics.selectedComplaintModel = model;

        cClass = new CaptureClass(context, 1, subFolder);
        // A photo left from another request is not this request's resolution photo. It is kept
        // when the screen is rebuilt (for example while the camera was open).
        if (!photosCleared && savedInstanceState == null) {
            deletePhotos();
        }
        photosCleared = true;
        // Removes any file a cancelled camera left empty before CaptureClass draws the thumbnails.
        dropEmptyPhotos();
        loadThumbnails();

        // Without a request every action is hidden and the click listeners are never set, so no
        // button reacts.
        if (model == null) {
            Log.e("AppLog", "RequestDetailsFragment : no selected request");
            actionLay.setVisibility(View.GONE);
            transferBtn.setVisibility(View.GONE);
            resolveBtn.setVisibility(View.GONE);
            reopenBtn.setVisibility(View.GONE);
            resolutionLay.setVisibility(View.GONE);
            HelperStatics.showToast(context, getString(R.string.no_data_available), true);
            return;
        }
        showDetails();
        setActions();

        transferBtn.setOnClickListener(this);
        resolveBtn.setOnClickListener(this);
        reopenBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
    }

    private void showDetails() {
        // Each field shows "-" when its value is missing or blank.
        dtlId.setText(orDash(clean(model.getCmpl_id())));
        dtlDate.setText(orDash(clean(model.getCmpl_raised_date())));

        String service = pick(model.getService_name_hi(), model.getService_name_en());
        String nature = pick(model.getCmpl_nature_hi(), model.getCmpl_nature_en());
        // Example: nature "Leak" and service "Pipe" show "Leak / Pipe". Equal texts show once, and
        // an empty service leaves the nature alone.
        if (!TextUtils.isEmpty(nature) && !nature.equals(service)) {
            service = TextUtils.isEmpty(service) ? nature : nature + " / " + service;
        }
        dtlService.setText(orDash(service));
        dtlDesc.setText(orDash(clean(model.getCmpl_descr())));
        dtlStatus.setText(orDash(pick(model.getStatus_hi(), model.getStatus_en())));
        dtlDept.setText(orDash(pick(model.getDept_name_hi(), model.getDept_name_en())));
        dtlAssigned.setText(orDash(pick(model.getComplaintAssignNameHi(), model.getComplaintAssignNameEn())));

        String locType = pick(model.getLocation_type_hi(), model.getLocation_type_en());
        String locName = pick(model.getLocation_name_hi(), model.getLocation_name_en());
        // The plain location text stands in when neither named location is given.
        if (TextUtils.isEmpty(locName)) {
            locName = clean(model.getLocation());
        }
        String location;
        if (!TextUtils.isEmpty(locType) && !TextUtils.isEmpty(locName)) {
            location = locType + ": " + locName;
        } else {
            // When one part is empty, joining yields the other part alone, or "", which orDash
            // turns into "-".
            location = locType + locName;
        }
        dtlLocation.setText(orDash(location));
        dtlMobile.setText(orDash(clean(model.getCmpl_mobile_num())));

        String comment = clean(model.getResl_comment());
        String resolvedOn = clean(model.getCmpl_resolution());
        // cmpl_resolution wins over cmpl_resolved_date.
        if (TextUtils.isEmpty(resolvedOn)) {
            resolvedOn = clean(model.getCmpl_resolved_date());
        }
        // The resolution block shows for a resolved request even without a comment, and for any
        // request that carries a comment.
        if (!TextUtils.isEmpty(comment) || isResolved()) {
            String res = comment;
            if (!TextUtils.isEmpty(resolvedOn)) {
                res = TextUtils.isEmpty(res) ? resolvedOn : res + "\n" + resolvedOn;
            }
            dtlResolution.setText(orDash(res));
            resolutionLay.setVisibility(View.VISIBLE);
        } else {
            resolutionLay.setVisibility(View.GONE);
        }
    }

    private boolean isResolved() {
        // Only status id "2" counts. A re-opened request ("5") or any other id is treated as open.
        return model != null && STATUS_RESOLVED.equals(clean(model.getCmpl_status_id()));
    }

    /**
     * Resolved: only re-open, with a comment. Otherwise transfer, and resolve with a comment and
     * a photo.
     */
    private void setActions() {
        actionLay.setVisibility(View.VISIBLE);
        if (isResolved()) {
            transferBtn.setVisibility(View.GONE);
            resolveBtn.setVisibility(View.GONE);
            photoLay.setVisibility(View.GONE);
            reopenBtn.setVisibility(View.VISIBLE);
        } else {
            transferBtn.setVisibility(View.VISIBLE);
            resolveBtn.setVisibility(View.VISIBLE);
            photoLay.setVisibility(View.VISIBLE);
            reopenBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dtlTransferBtn:
                openTransfer();
                break;
            case R.id.dtlResolveBtn:
                resolveRequest();
                break;
            case R.id.dtlReopenBtn:
                reopenRequest();
                break;
            case R.id.dtlPhotoBtn:
                // The limit counts the files in the folder. onActivityCreated and a successful
                // post are the steps that delete them.
                File[] photos = cClass.casePhotos();
                if (photos != null && photos.length >= CaptureClass.PHOTO_DONE) {
                    HelperStatics.showToast(context, getString(R.string.details_photo_limit), true);
                } else {
                    // selectImage shows the chooser, and the choice comes back to
                    // onClick(DialogInterface, int) below.
                    cClass.selectImage(getActivity());
                }
                break;
        }
    }

    private void openTransfer() {
        DialogFragment transferDialog = DialogRequestTransfer.newInstance(getActivity());
        // STYLE_NO_TITLE with theme 0 drops the title bar and leaves the default dialog theme.
        transferDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // DialogRequestTransfer works on HelperStatics.selectedComplaintModel, which
        // onActivityCreated set to this model.
        transferDialog.show(getActivity().getSupportFragmentManager(), "dialogTransfer");
    }

    /**
     * The chooser of CaptureClass.selectImage: 0 takes a photo, 1 opens the library, 2 cancels.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            captureImage();
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            try {
                // Starting from the fragment routes the result to this fragment's
                // onActivityResult. When no picker app exists, the RuntimeException is only
                // logged.
                startActivityForResult(Intent.createChooser(intent, "Select File"), cClass.SELECT_FILE);
            } catch (RuntimeException e) {
                Log.e("AppLog", "Library : " + e.toString());
            }
        } else {
            dialog.dismiss();
        }
    }

    private void captureImage() {
        // A new file in the photo folder is reserved before the camera starts, so the result can
        // be checked or filled afterwards.
        currentPhotoFile = cClass.getOutputMediaFile(cClass.MEDIA_TYPE_IMAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (currentPhotoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            }
            startActivityForResult(intent, cClass.REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // Newer systems refuse to hand a file:// address to the camera; without it the camera
            // returns a small picture in the result, which onActivityResult saves.
            Log.e("AppLog", "Camera : " + e.toString());
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cClass.REQUEST_CAMERA);
            } catch (RuntimeException e2) {
                // No camera could start at all. Forgetting the file keeps onActivityResult from
                // writing into it.
                currentPhotoFile = null;
                HelperStatics.showToast(context, getString(R.string.details_camera_error), true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cClass is made in onActivityCreated, and a result that arrives before then is ignored.
        if (cClass == null) {
            return;
        }
        if (requestCode == cClass.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // When the camera wrote nothing to the file but returned a thumbnail in the "data"
                // extra, the thumbnail is saved there instead. A file the camera filled is left as
                // it is.
                if (currentPhotoFile != null && (!currentPhotoFile.exists() || currentPhotoFile.length() == 0)
                        && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    saveBitmap((Bitmap) data.getExtras().get("data"), currentPhotoFile);
                }
                // The last known location at the moment the photo returns is kept for the resolve
                // request.
                if (BaseActivity.mLastLocation != null) {
                    photoLat = BaseActivity.mLastLocation.getLatitude();
                    photoLng = BaseActivity.mLastLocation.getLongitude();
                }
            }
            // Runs whatever the result code, so the empty file of a cancelled capture is removed.
            dropEmptyPhotos();
            loadThumbnails();
        } else if (requestCode == cClass.SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // A library photo is copied into the folder, so CaptureClass and photoPath treat
                // it like a camera photo.
                File dest = cClass.getOutputMediaFile(cClass.MEDIA_TYPE_IMAGE);
                if (dest != null && copyUriToFile(data.getData(), dest)) {
                    // A library photo has no known location, so earlier camera coordinates are
                    // cleared and the request sends "null".
                    photoLat = 0;
                    photoLng = 0;
                }
                // Removes any empty file that a failed copy left behind.
                dropEmptyPhotos();
                loadThumbnails();
            }
        }
    }

    /**
     * Copies the picked content into dest in 8 KB chunks. It returns false when the resolver gives
     * no stream or any read or write fails, and true once the whole stream is copied. Both streams
     * are closed in finally, and errors on close are ignored.
     */
    private boolean copyUriToFile(Uri uri, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            Log.e("AppLog", "Copy photo : " + e.toString());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void saveBitmap(Bitmap bm, File dest) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // Writes JPEG at quality 90. Errors are only logged, and dest keeps whatever was
            // written.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e("AppLog", "Save photo : " + e.toString());
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An empty file (a cancelled camera) cannot be decoded, and CaptureClass would fail on it.
     */
    private void dropEmptyPhotos() {
        File[] photos = cClass != null ? cClass.casePhotos() : null;
        if (photos != null) {
            for (File f : photos) {
                if (f.isFile() && f.length() == 0) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Deletes every file CaptureClass lists for the folder. It runs when the page first opens and
     * after a successful status post.
     */
    private void deletePhotos() {
        File[] photos = cClass != null ? cClass.casePhotos() : null;
        if (photos != null) {
            for (File f : photos) {
                f.delete();
            }
        }
    }

    private void loadThumbnails() {
        // Skipped before the views or cClass exist, or when CaptureClass lists nothing.
        if (photoHolder == null || cClass == null || cClass.casePhotos() == null) {
            return;
        }
        try {
            // A failure while drawing thumbnails is logged, so the page keeps working.
            cClass.loadThumbnails(context, photoHolder, photoNem);
        } catch (RuntimeException e) {
            Log.e("AppLog", "Thumbnails : " + e.toString());
        }
    }

    /**
     * The first photo of this page's folder, or null.
     */
    private String photoPath() {
        File[] photos = cClass != null ? cClass.casePhotos() : null;
        if (photos != null) {
            for (File f : photos) {
                if (f.isFile() && f.length() > 0) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    private void resolveRequest() {
        // A comment is required. An empty one marks the field and stops before any request.
        String comment = commentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            commentEdt.setError(getString(R.string.error_field_required));
            commentEdt.requestFocus();
            return;
        }
        String photo = "";
        String path = photoPath();
        if (path != null) {
            try {
                // The photo is sent as the string getImageString makes of the file. If that fails,
                // the request goes without a photo.
                photo = CaptureClass.getImageString(path);
            } catch (RuntimeException e) {
                Log.e("AppLog", "Photo : " + e.toString());
                photo = "";
            }
        }
        String user = BaseActivity.uPrefs.getString("unumber", "");
        // A fresh static object on each attempt, so no field from an earlier attempt remains in
        // it.
        HelperStatics.ResolveCompObj = new JSONObject();
        try {
            HelperStatics.ResolveCompObj.put("api_auth", BaseActivity.getAuthenticationObject());
            HelperStatics.ResolveCompObj.put("cmpl_id", model.getCmpl_id());
            HelperStatics.ResolveCompObj.put("cmpl_status", STATUS_RESOLVED);
            HelperStatics.ResolveCompObj.put("resolve_comment", comment);
            HelperStatics.ResolveCompObj.put("cmpl_photo_name", photo);
            // Coordinates go as text only with a photo and a non-zero value, otherwise as the
            // string "null". A library photo (0, 0) sends "null" for both.
            HelperStatics.ResolveCompObj.put("resl_photo_lat", path != null && photoLat != 0 ? String.valueOf(photoLat) : "null");
            HelperStatics.ResolveCompObj.put("resl_photo_log", path != null && photoLng != 0 ? String.valueOf(photoLng) : "null");
            HelperStatics.ResolveCompObj.put("created_date", "null");
            // Creator and updater are both the stored "unumber" login value.
            HelperStatics.ResolveCompObj.put("created_by", user);
            HelperStatics.ResolveCompObj.put("updated_by", user);
            HelperStatics.ResolveCompObj.put("dept_id", model.getDept_id());
        } catch (JSONException e) {
            Log.d("AppLog", "Resolve request : " + e.toString());
        }
        postStatus(HelperStatics.ResolveCompObj, "resolveRequest");
    }

    private void reopenRequest() {
        String comment = commentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            commentEdt.setError(getString(R.string.error_field_required));
            commentEdt.requestFocus();
            return;
        }
        String user = BaseActivity.uPrefs.getString("unumber", "");
        // Same shape as the resolve body, with status "5", reopen_comment and no photo or location
        // fields.
        HelperStatics.ReOpenCompObj = new JSONObject();
        try {
            HelperStatics.ReOpenCompObj.put("api_auth", BaseActivity.getAuthenticationObject());
            HelperStatics.ReOpenCompObj.put("cmpl_id", model.getCmpl_id());
            HelperStatics.ReOpenCompObj.put("cmpl_status", STATUS_REOPENED);
            HelperStatics.ReOpenCompObj.put("reopen_comment", comment);
            HelperStatics.ReOpenCompObj.put("created_date", "null");
            HelperStatics.ReOpenCompObj.put("created_by", user);
            HelperStatics.ReOpenCompObj.put("updated_by", user);
            HelperStatics.ReOpenCompObj.put("dept_id", model.getDept_id());
        } catch (JSONException e) {
            Log.d("AppLog", "Re-open request : " + e.toString());
        }
        postStatus(HelperStatics.ReOpenCompObj, "reopenRequest");
    }

    private void postStatus(JSONObject reqObj, String tag) {
        Log.d("AppLog", tag + " : cmpl_id " + reqObj.optString("cmpl_id") + ", cmpl_status " + reqObj.optString("cmpl_status"));
        // The buttons stay disabled until an answer arrives, so one tap posts once. Success leaves
        // the page, and failure re-enables them.
        setButtonsEnabled(false);
        BaseActivity.showProgress(context, true);
        JsonObjectRequest statusReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.RequestStatusCallAPI, reqObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is dismissed even when the fragment has left.
                        // onStatusResult checks isAdded itself.
                        BaseActivity.pd.dismiss();
                        onStatusResult(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AppLog", "Status update : " + error);
                BaseActivity.pd.dismiss();
                if (isAdded()) {
                    setButtonsEnabled(true);
                    HelperStatics.showToast(context, getString(R.string.no_response), true);
                }
            }
        });
        // The queue's response cache is emptied before queuing, so later requests are fetched
        // again rather than served from it.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(statusReq, tag);
    }

    private void onStatusResult(JSONObject response) {
        if (!isAdded()) {
            return;
        }
        String msg = response.optString("message");
        // result is compared after trimming and with case ignored, so " TRUE" counts as success.
        if ("true".equalsIgnoreCase(response.optString("result").trim())) {
            if (!TextUtils.isEmpty(msg)) {
                HelperStatics.showToast(context, msg, true);
            }
            // The resolution photos belong to this request alone and are deleted once it is
            // updated.
            deletePhotos();
            // An empty cache makes the list page ask the server again when it comes back.
            HelperStatics.cList = new ArrayList<ComplaintModel>();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            setButtonsEnabled(true);
            // Shows the server's message when present, otherwise the no-response text.
            HelperStatics.showToast(context, TextUtils.isEmpty(msg) ? getString(R.string.no_response) : msg, true);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        transferBtn.setEnabled(enabled);
        resolveBtn.setEnabled(enabled);
        reopenBtn.setEnabled(enabled);
        photoBtn.setEnabled(enabled);
    }

    /**
     * Result of HelperStatics.checkNullString, trimmed. Every model value passes through it before
     * it is shown or compared.
     */
    private static String clean(String s) {
        return HelperStatics.checkNullString(s).trim();
    }

    /**
     * The text in the app's language, else the other one; "" when both are empty.
     */
    private static String pick(String hi, String en) {
        String h = clean(hi), e = clean(en);
        if (HelperStatics.isHindi) {
            return TextUtils.isEmpty(h) ? e : h;
        }
        return TextUtils.isEmpty(e) ? h : e;
    }

    /**
     * Placeholder "-" for null or empty text.
     */
    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "-" : s;
    }
}
