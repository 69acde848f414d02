package com.mivario.shindanmaker_client;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

// Color picker dialog
public final class ColorPickerDialog extends Dialog {
	// Screen density
	static float density;
	
	// Current color
	private int color;
	// Color picker view
	ColorPickerView palette = null;
	// RGB textview for dialog
	private static TextView rgbLabel = null;
	// Hex RGB value text
	private static EditText hexText = null;
	// Preview
	static TextView colorLabel = null;
	
	// Color change listener
	ColorChangeListener	listener;
	
	// Constructor
	public ColorPickerDialog(Context context,ColorChangeListener cl,int colorValue) {
		super(context);
		listener = cl;
		color = colorValue;
	}
	
	// Update RGB value textview, hex text and preview
	static void updateColor(int color) {
		// Set byte RGB value
		if(rgbLabel!=null) {
			// Splits the RGB channels out of a packed int and ignores alpha. Example: 0x12AB34
			// gives R:18, G:171, B:52.
			String textBuf = "";
			textBuf += "R:"+((color&0xff0000)>>16)+"\n";
			textBuf += "G:"+((color&0x00ff00)>>8)+"\n";
			textBuf += "B:"+((color&0x0000ff)>>0);
			rgbLabel.setText(textBuf);
		}
		// Set hex RGB value
		if(hexText!=null) {
			// Writes the low 24 bits as six uppercase hex digits, padded with zeros, so 0xFF gives
			// "0000FF". This setText also fires the hex watcher added in onCreate.
			hexText.setText(String.format("%06X",color&0x00ffffff));
		}
		// Set color to preview
		if(colorLabel!=null) {
			// Forces full opacity, so the preview shows even when the color's alpha is 0.
			colorLabel.setBackgroundColor(color|0xff000000);
		}
	}

	// Called at first
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below must come before setContentView, which runs last.
		super.onCreate(savedInstanceState);
		// No title for color picker
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Event listener
		ColorDialogPickListener cdpl = new ColorDialogPickListener(this);
		// Get screen density
		DisplayMetrics dms = new DisplayMetrics();
		dms.setToDefaults(); density = dms.density;
		// Get context
		ViewGroup.LayoutParams frml = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		Context context = getContext();
		Configuration config = context.getResources().getConfiguration();
		// Color picker view
		LinearLayout linear= new LinearLayout(context);
		// Portrait stacks the palette above the controls, while landscape puts them side by side.
		if(config.orientation==Configuration.ORIENTATION_PORTRAIT) {
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER);
		} else {
			linear.setOrientation(LinearLayout.HORIZONTAL);
		}

		// The palette starts at the dialog's color and reports picks through cdpl.
		palette = new ColorPickerView(context,cdpl,color);
		linear.addView(palette,frml);
		// Color picker control
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params on the root of color_picker are not applied.
		View dialogView = layoutInflater.inflate(R.layout.color_picker, null);
		// Hex RGB value
		hexText = (EditText)dialogView.findViewById(R.id.rgb_text);
		rgbLabel = (TextView)dialogView.findViewById(R.id.rgb_label);
		// hexText is static, so updateColor writes to the views of whichever dialog was created
		// last.
		hexText.addTextChangedListener(new HexColorTextWatcher(this));
		// Preview
		colorLabel = (TextView)dialogView.findViewById(R.id.color_label);
		// Color set button
		dialogView.findViewById(R.id.button1).setOnClickListener(new ConfirmColorClickListener(this));
		// Dismiss button
		dialogView.findViewById(R.id.button2).setOnClickListener(new DismissClickListener(this));

		dialogView.findViewById(R.id.btn_color1).setOnClickListener(new PresetColor1ClickListener(this));
		dialogView.findViewById(R.id.btn_color2).setOnClickListener(new PresetColor2ClickListener(this));
		dialogView.findViewById(R.id.btn_color3).setOnClickListener(new PresetColor3ClickListener(this));
		dialogView.findViewById(R.id.btn_color4).setOnClickListener(new PresetColor4ClickListener(this));
		dialogView.findViewById(R.id.btn_color5).setOnClickListener(new PresetColor5ClickListener(this));
		dialogView.findViewById(R.id.btn_color6).setOnClickListener(new PresetColor6ClickListener(this));
		dialogView.findViewById(R.id.btn_color7).setOnClickListener(new PresetColor7ClickListener(this));
		dialogView.findViewById(R.id.btn_color8).setOnClickListener(new PresetColor8ClickListener(this));
		
		// Color value update
		updateColor(color);
		
		// The controls were filled by updateColor above, after the hex watcher was attached.
		linear.addView(dialogView);

		// Set content view
		setContentView(linear);
		// Set window title
		setTitle(null);
	}
}
