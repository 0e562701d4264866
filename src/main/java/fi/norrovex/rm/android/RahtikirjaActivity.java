/*
 * The screen edits one rahtikirja, taken from SRMData where the list screen placed it. A null
 * value means a new one: it is created for the current tyo, linked to the kirjausId from the
 * extras when extras are present, and has delete disabled. Save copies the number and the
 * luovutettu flag and sends an UpdateRahtikirjaTask. Delete asks for confirmation and then sends a
 * DeleteRahtikirjaTask. Both results replace the cached list. A rahtikirja linked to a kirjaus
 * (kirjausId not 0) cannot be left with back and returns to MainActivity when done.
 */
package fi.norrovex.rm.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMRahtikirja;
import fi.norrovex.rm.task.DeleteRahtikirjaTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.task.UpdateRahtikirjaTask;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class RahtikirjaActivity extends RMActivity {
	public static final String TAG = "RahtikirjaActivity";
	
	private RMRahtikirja rahtikirja;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rahtikirja);
		
		rahtikirja = SRMData.getRahtikirja();
		if (rahtikirja==null) {
			rahtikirja = new RMRahtikirja();
			rahtikirja.setTyoId(SRMData.getTyo().getTyoId());
			
			Bundle extras = getIntent().getExtras();
	        if (extras!=null) {
	        	// Bundle.getInt returns 0 when the key is missing, and 0 is the value that
	        	// onBackPressed and taskCompleted treat as not linked.
	        	int kirjausId = extras.getInt("kirjausId");
	        	rahtikirja.setKirjausId(kirjausId);
	        }
	        
	        View poista = findViewById(R.id.poista);
	        // A rahtikirja that has not been saved yet has nothing to delete.
	        poista.setEnabled(false);
		}
		
		EditText numero = (EditText) findViewById(R.id.numero);
		CheckBox luovutettu = (CheckBox) findViewById(R.id.luovutettu);

		numero.setText(rahtikirja.getNumero());
		luovutettu.setChecked(rahtikirja.isLuovutettu());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_rahtikirja, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId()==R.id.menu_help) {
			Navigator.viewHelp(this, R.string.help_rahtikirjat);
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back does nothing for a linked rahtikirja, so the screen is left only by saving or
		// deleting.
		if (rahtikirja.getKirjausId()!=0) {
			// kirjaukseen liitetystä rahtikirjasta ei palata takaisin
			return;
		}
		Navigator.go(this, "RahtikirjatActivity");
	}
	
	public void onSave(View view) {
		EditText numero = (EditText) findViewById(R.id.numero);
		CheckBox luovutettu = (CheckBox) findViewById(R.id.luovutettu);
		rahtikirja.setNumero(numero.getText().toString());
		rahtikirja.setLuovutettu(luovutettu.isChecked());
		
		UpdateRahtikirjaTask task = new UpdateRahtikirjaTask(this);
		task.execute(rahtikirja);
	}
	
	public void onDelete(View view) {
		
		// Only the yes button starts the delete; no just closes the dialog.
		new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.delete_waybill_title))
	    .setMessage(getString(R.string.delete_waybill_question))
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	DeleteRahtikirjaTask task = new DeleteRahtikirjaTask(RahtikirjaActivity.this);
	        	task.execute(rahtikirja);
	        }
	    })
	    .setNegativeButton(getString(android.R.string.no), null).show();
	}

	
	@Override
	public void taskCompleted(RMTask<?> task) {
		
		if (task instanceof UpdateRahtikirjaTask || 
			task instanceof DeleteRahtikirjaTask) {
			
			// Both tasks return the full rahtikirja list, and it replaces the one in SRMData.
			List<RMRahtikirja> all = (List<RMRahtikirja>) task.getResult();
			SRMData.setRahtikirjat(all);
			
			if (rahtikirja.getKirjausId()!=0) {
				Navigator.go(this, "MainActivity");
			}
			else {
				Navigator.go(this, "RahtikirjatActivity");
			}
		}
	}
}
