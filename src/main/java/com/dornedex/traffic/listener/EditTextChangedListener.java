/*
 * Watches an EditText and, for the uppercase type, rewrites its whole content in upper case after
 * each edit, then puts the cursor back where it was. The other types leave the text as typed.
 */
package com.dornedex.traffic.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextChangedListener implements TextWatcher{

	private EditText mEditText;
	private EditTextType mType;
	
	public EditTextChangedListener(EditText mEditText, EditTextType type) {
		super();
		this.mType = type;
		this.mEditText = mEditText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// detach while rewriting the text so this watcher is not re-triggered
		mEditText.removeTextChangedListener(this);
		// The cursor is read before setText, because replacing the text moves the selection.
		int currentIndex = mEditText.getSelectionStart();
		switch (mType) {
		case uppercase:
			mEditText.setText(mEditText.getText().toString().toUpperCase());
			// Restores the cursor to where it was before the rewrite.
			mEditText.setSelection(currentIndex);
			break;
		case lowercase:
			break;
		case numbercase:
			break;
		default:
			break;
		}
		// Re-attaching after the rewrite means later edits are converted, while the setText above
		// does not call this method again.
		mEditText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	
	
	public static enum EditTextType{
		uppercase,lowercase,numbercase
	}
}
