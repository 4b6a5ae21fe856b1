/*
 * Backs a list view with an array of note file names: each position maps to one name, and getView
 * puts that name into the text view of a reused or newly inflated row.
 */
package org.elvoMex.secureNoteBook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SecureNoteBookDataAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mFileNames;

	public SecureNoteBookDataAdapter(LayoutInflater inflater, String[] fileNames) {
		mInflater = inflater;
		mFileNames = fileNames;
	}

	public int getCount() {
		return mFileNames.length;
	}

	public Object getItem(int position) {
		return mFileNames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View tView = convertView;
		// Reuses the recycled row when one is given; inflating with attach set to false leaves
		// adding the row to the list itself.
		if (tView == null)
			tView = mInflater.inflate(R.layout.listitem, parent, false);
		TextView tName = tView.findViewById(R.id.listItemName);
		tName.setText(mFileNames[position]);
		return tView;
	}
}
