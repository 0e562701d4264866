/*
 * Records a quality deviation report with an optional photo. The camera app writes the photo into
 * a temporary file in an external-storage folder, and the photo is then shown scaled down in the
 * image view. The report carries the order and description text, the vehicle, user, company and
 * work IDs and the GPS position, and is sent with the full-size bitmap through
 * InsertLaatupoikkeamaTask. currentPhotoPath and filename link the capture, preview, send and
 * cleanup steps and are kept across recreation. taskCompleted fills the vehicle spinner after a
 * fetch, and after a send it deletes the photo and either resets the form or moves on, depending
 * on the version flags in SRMData.
 */
package fi.norrovex.rm.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fi.norrovex.rm.GPSTracker;
import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMLaatupoikkeama;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.InsertLaatupoikkeamaTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LaatupoikkeamaActivity extends RMActivity {

	/**
	 * Request code that onActivityResult compares against to recognise the camera's answer.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Absolute path of the file the camera writes to; null until addImage runs, and cleared after
	 * a send in the quality-deviation version.
	 */
	private String currentPhotoPath;
	private ImageView imageView;
	private TextView tilausText;
	private TextView seliteText;
	/**
	 * Timestamp-based name passed to the insert task alongside the bitmap; always set together
	 * with currentPhotoPath in createImageFile.
	 */
	private String filename;
	private final String PICTURES_DIR = "SRMPic";
	private File storageDir;
	public static final String TAG = "LaatupoikkeamaActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laatupoikkeama);
		imageView = (ImageView) this.findViewById(R.id.imageView1);
		tilausText = (TextView) this.findViewById(R.id.tilausText);
		seliteText = (TextView) this.findViewById(R.id.seliteText);
		// The photo file survives this screen being recreated while the camera app is open.
		if (savedInstanceState != null) {
			currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
			filename = savedInstanceState.getString("filename");
		}
		
		// The picture folder is created on each start if it does not exist yet, so createImageFile
		// can place files in it.
		String pictureFolder = Environment.getExternalStorageDirectory() + File.separator + PICTURES_DIR; 
		storageDir = new File(pictureFolder);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		PackageManager pm = getPackageManager();
		// finish() does not end onCreate, so the vehicle setup below still runs before the
		// activity closes.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Alerts.toast(this, "Kameraa ei löydy");
			finish();
		}
		
		// Vehicles are cached in the company data; when absent they are fetched and the spinner is
		// built later in taskCompleted.
		if (SRMData.getCompanyData().getAutot() == null) {
			// action 1 fetches the vehicles
			new DataHakuTask<>(this).execute(RMSharedConstants.ACTION_GET_AUTOT);
		} else {
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate, or a photo taken while the
		// activity was recreated is lost.
		outState.putString("currentPhotoPath", currentPhotoPath);
		outState.putString("filename", filename);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_laatupoikkeama, menu);
		return true;
	}

	private File createImageFile() throws IOException {
		// Second resolution only, so two photos in the same second get the same filename even
		// though their temp files differ.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		filename = timeStamp + ".jpg";
		
		// createTempFile appends a generated number and then the suffix "tmp" verbatim, so the
		// file on disk is named the timestamp, ".jpg", digits and "tmp", while filename keeps the
		// plain ".jpg" form.
		File image = File.createTempFile(filename, "tmp", storageDir);
		image.deleteOnExit();
		
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	public void addImage(View view) {
		File photo;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photo = createImageFile();
			// EXTRA_OUTPUT makes the camera app write the full-size image into this file, which is
			// why onActivityResult ignores the returned intent data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, CAMERA_REQUEST);
		} catch (Exception e) {
			Alerts.show(this, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture leaves the empty temp file in place; decoding it later in
		// sendLaatupoikkeama then gives a null bitmap.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			setPreview();
		}
	}

	public void sendLaatupoikkeama(View view) {
		Bitmap bitmap = null;
		// The photo is optional: without an existing file the bitmap stays null and the report is
		// sent without an image.
		if (currentPhotoPath != null && new File(currentPhotoPath).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
		}

		RMLaatupoikkeama laatupoikkeama = new RMLaatupoikkeama();
		// 0 is sent when no vehicle is selected; the work ID below follows the same rule.
		laatupoikkeama.setAutoId(SRMData.getAuto() != null ? SRMData.getAuto().getAutoId() : 0);
		laatupoikkeama.setKayttajaId(SRMData.getUser().getKayttajaId());
		laatupoikkeama.setTilaus(tilausText.getText().toString());
		laatupoikkeama.setSelite(seliteText.getText().toString());
		laatupoikkeama.setYritysId(SRMData.getUser().getYritysId());
		laatupoikkeama.setTyoId(SRMData.getTyo() != null ? SRMData.getTyo().getTyoId() : 0);
		// Coordinates are set only when the tracker exists and has a fix; otherwise the report
		// keeps its default lat/lng.
		if (GPSTracker.instance != null && GPSTracker.instance.getLoc() != null) {
			laatupoikkeama.setLat(GPSTracker.instance.getLoc().getLatitude());
			laatupoikkeama.setLng(GPSTracker.instance.getLoc().getLongitude());
		}	
		
		try {
			// The argument order is report, bitmap (possibly null) and filename (possibly null).
			new InsertLaatupoikkeamaTask(this).execute(laatupoikkeama, bitmap, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		// A DataHakuTask result here is always the vehicle list requested in onCreate.
		if (task instanceof DataHakuTask<?>) {
			SRMData.getCompanyData().setAutot((List) task.getResult());
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));			
		} else if (task instanceof InsertLaatupoikkeamaTask) {
			if (currentPhotoPath != null) {
				File f = new File(currentPhotoPath);
				f.delete();
			}
			Alerts.toast(this, getString(R.string.sent));
			// The quality-deviation version stays on this screen with an empty form for the next
			// report; the other versions leave for their own start screen.
			if (SRMData.isLaatupoikkeamaVersio()) {
				this.imageView.setImageResource(0);
				this.imageView.setImageDrawable(null);
				this.tilausText.setText("");
				this.seliteText.setText("");
				this.filename = null;
				this.currentPhotoPath = null;
			} else if (SRMData.isKonttisiirtoVersio()) {
				// user has kontti as default view
				Navigator.go(this, "KonttiPaikkaActivity");
			} else if (SRMData.getTyo() != null && SRMData.getTyo().getTyoId() > 0) {
				Navigator.go(this, "MainActivity");
			} else {
				Navigator.go(this, "AloitusActivity");
			}
		}
	}

	/**
	 * Decodes the photo in two passes so the preview bitmap is only about as large as the view.
	 */
	private void setPreview() {
		// Get the current dimensions of the View:
		int targetW = imageView.getWidth();
		int targetH = imageView.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		// The first pass reads only the width and height; no pixels are allocated.
		BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Find the correct scale factor; before the view is laid out it has no size, and the
		// photo is decoded at full size:
		int scaleFactor = targetW > 0 && targetH > 0 ? Math.min(photoW / targetW, photoH / targetH) : 1;

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap imageBitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
		imageView.setImageBitmap(imageBitmap);
	}

}
