/*
 * Wraps a color picker layout in an alert dialog with a picker view, a panel for the starting
 * color, a panel for the current pick and a hex text field. Changes flow both ways. Picker changes
 * arrive in onColorChanged, which repaints the new-color panel, rewrites the hex text and passes
 * the color on to an optional listener. Typed text goes through applyHexText back into the picker
 * and the new panel. Whether the alpha slider is visible decides if the text is read and written
 * as eight-digit ARGB or six-digit RGB.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import sk.melverio.meninyamenafree.R;

public class ColorPickerDialog extends AlertDialog.Builder implements ColorPickerView.OnColorChangedListener{

	private ColorPickerView colorPicker;
	private ColorPanelView oldColorPanel, newColorPanel;
	private TextInputLayout argbInputLayout;
	private EditText argbEditText;
	private ColorPickerView.OnColorChangedListener colorChangedListener;
	
	/**
	 * Parses with ColorUtils, which adds a missing '#', ignores case and needs exactly 8 (alpha
	 * shown) or 6 hex digits. Partial or invalid input gives null and is ignored, so the picker
	 * keeps its last color while the user is still typing. For example, "ff0000" with the alpha
	 * slider hidden becomes opaque red.
	 */
	private void applyHexText(String hex) {
		Integer i;
		if (colorPicker.isAlphaSliderVisible()) {
			i=ColorUtils.parseArgb(hex);
			if (i==null)
				return;
		}
		else {
			i=ColorUtils.parseRgb(hex);
			if (i==null)
				return;
		}
        colorPicker.setColor(i);
        newColorPanel.setColor(i);	
	}

	/**
	 * The null check covers change callbacks that arrive before createPickerView has looked up
	 * argbEditText, which happens only after the listener is registered and updateColor has run.
	 * Text is written without '#': 0xFF00FF00 becomes "ff00ff00", or "00ff00" once formatRgb masks
	 * off the alpha byte.
	 */
	private void updateHexText(int color) {
		if(argbEditText==null) {
			return;
		}
		if(colorPicker.isAlphaSliderVisible())
		{
			argbEditText.setText(ColorUtils.formatArgb(color));
			argbInputLayout.setHint("#AARRGGBB");
		}
		else
		{
			argbEditText.setText(ColorUtils.formatRgb(color));
			argbInputLayout.setHint("#RRGGBB");
		}
	}

	private void createPickerView(int initialColor){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.dialog_color_picker, null);
		setView(view);
		setTitle(getContext().getString(R.string.color_picker_dialog_title));
		colorPicker=(ColorPickerView)view.findViewById(R.id.color_picker_view);
		oldColorPanel=(ColorPanelView)view.findViewById(R.id.old_color_panel);
		newColorPanel=(ColorPanelView)view.findViewById(R.id.new_color_panel);
		
		((LinearLayout) oldColorPanel.getParent()).setPadding(Math.round(colorPicker.getDrawingOffset()), 0, 
				Math.round(colorPicker.getDrawingOffset()), 0);
		
		// Registered before the initial color is applied, so any notification raised by
		// updateColor already reaches onColorChanged.
		colorPicker.setOnColorChangedListener(this);
		
		// Nothing else in this class changes the old panel, so it keeps showing the starting color
		// for comparison.
		oldColorPanel.setColor(initialColor);
		colorPicker.updateColor(initialColor, true);

		argbInputLayout =(TextInputLayout)view.findViewById(R.id.tiArgbColor);
		argbEditText =(EditText)view.findViewById(R.id.edArgbColor);
		
		updateHexText(initialColor);
		argbEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Without the alpha slider, the text is cut to six characters (seven with a leading hash) before it is parsed.
				int maxLength = (s.length() > 0 && s.charAt(0) == '#') ? 7 : 6;
				// With alpha hidden, "#12345678" is cut at index 7 to "#123456", which parseRgb
				// then accepts.
				if(!colorPicker.isAlphaSliderVisible() && s.length() > maxLength)
				{
					try
					{
						s.delete(maxLength,s.length());
					}
					catch(Exception e)
					{
						
					}
					
				}
				// Runs after every edit, including text written by updateHexText through setText.
				applyHexText(s.toString());
			}
		});
	}

	private void initDialog(int initialColor) {
		createPickerView(initialColor);
	}
    
	/**
	 * The picker is built here, so getColor and setAlphaSliderVisible can be used as soon as the
	 * builder exists.
	 */
	protected ColorPickerDialog(Context context, int themeResId, int initialColor) {
		super(context, themeResId);
		initDialog(initialColor);
	}

	@Override
	public void onColorChanged(int color) {

        newColorPanel.setColor(color);
        updateHexText(color);
	    if (colorChangedListener != null) {
	        colorChangedListener.onColorChanged(color);
	    }        
		
	}
	
	public int getColor() {
		return colorPicker.getColor();
	}

	/**
	 * Rewrites the hex text and hint so they match the new format.
	 */
	public void setAlphaSliderVisible(boolean visible) {
		colorPicker.setAlphaSliderVisible(visible);
		updateHexText(colorPicker.getColor());
	}

}
