/*
 * Displays the shared History list in a titleless dialog; tapping an entry copies its left side
 * into the calculator display, and the remove button clears the history.
 */
package com.cyvivik.calculator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class HistoryDialog extends Dialog {

	private Context c;
	
	private Button cancel;
	
	private Button remove;
	
	public ArrayAdapter<String> adapter;
	
	private String[] input;
	
	private History resultHistory;
	
	private EditText display;
	
	private ListView lv;
	
	public HistoryDialog(Context context, EditText display, History resultHistory) {
		super(context);
		
		c = context;
		this.display = display;
		this.resultHistory = resultHistory;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.historydialog);
		
		lv = (ListView) findViewById(R.id.lv);
		
		// Loads from disk only when the file exists and memory holds nothing, so entries pushed
		// this session are not replaced by the saved copy.
		if(History.isExist()){
			if(History.getList() == null || History.getList().size() == 0){
				History.load();
			}
		}
		// The adapter wraps the live static list, not a copy, so load must run before this line; a
		// later load would swap in a list the adapter never sees.
		adapter = new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1,History.getList());
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps the text before the first equals sign: 2+3=5 shows 2+3, with the cursor
				// placed at its end.
				input = resultHistory.getItem(position).split("=");
				String s = input[0];
				display.setText(s);
				display.setSelection(s.length());
				dismiss();
				
			}
		});
		
		cancel = (Button) findViewById(R.id.cancel);
		remove = (Button) findViewById(R.id.remove);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				cancel();
				
			}
		});
		
		remove.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Clears the very list the adapter holds, so notifyDataSetChanged redraws it empty
				// before the dialog closes.
				resultHistory.removeAll();
				adapter.notifyDataSetChanged();
				dismiss();
				
			}
		});
	}
}
