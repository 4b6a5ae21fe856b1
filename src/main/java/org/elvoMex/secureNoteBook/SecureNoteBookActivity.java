/*
 * Shows the notes folder's file names as a list. The header button and the empty-view button both
 * open the editor for a new note named after the current time, and tapping a row opens the editor
 * for that existing file. The list is rebuilt from storage in onResume, so notes saved or deleted
 * in the editor appear when the user comes back. The editor learns which case it is in from two
 * extras keyed by the constants interface.
 */
package org.elvoMex.secureNoteBook;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;

public class SecureNoteBookActivity extends ListActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Called here, before onResume sets any adapter, so the header is in place when the list
        // is first filled.
        addListHeader();

        // android.R.id.empty is the view ListActivity shows while the list has no rows, so this
        // button starts a note when the folder is empty.
        Button addNewNote = findViewById(android.R.id.empty);
        addNewNote.setOnClickListener(new Button.OnClickListener()
        	{
				public void onClick( View v ) 
				{
					Intent tIntent = new Intent( getApplication( ), SecureNoteBookEditAndShowActivity.class );
					tIntent.putExtra( SecureNoteBookConst.SECURE_NOTE_EXIST, false );
					tIntent.putExtra( SecureNoteBookConst.SECURE_NOTE_NAME, getCurrentTime()); //get the Current Time;
					startActivity( tIntent );	
				}
			} );

        getListView().setOnItemClickListener( new AdapterView.OnItemClickListener()
        	{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// With a header added, the list's own adapter accounts for the header row, so
					// position is used as given.
					Adapter tAdapter = parent.getAdapter( );
					String tFileName = (String)tAdapter.getItem( position );
					Intent tIntent = new Intent( getApplication( ), SecureNoteBookEditAndShowActivity.class );
					// true tells the editor to lock the name field and ask for the password to
					// decrypt this file.
					tIntent.putExtra( SecureNoteBookConst.SECURE_NOTE_EXIST, true );
					tIntent.putExtra( SecureNoteBookConst.SECURE_NOTE_NAME, tFileName );
					startActivity( tIntent );
				}			
        	} );
    }

    void addListHeader() {
        View tView = getLayoutInflater().inflate(R.layout.list_header, null);
        Button tbutton = tView.findViewById(R.id.filelist_add_button);
        tbutton.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent tIntent = new Intent(getApplication(),SecureNoteBookEditAndShowActivity.class);
                tIntent.putExtra(SecureNoteBookConst.SECURE_NOTE_EXIST, false);
                tIntent.putExtra(SecureNoteBookConst.SECURE_NOTE_NAME, getCurrentTime());
                startActivity(tIntent);
            }
        });

        getListView().addHeaderView(tView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	return super.onCreateOptionsMenu( menu );
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) 
    {
    	return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onDestroy() 
    {
    	super.onDestroy( );
    }
    
    /**
     * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:05:03 ends in
     * "_9_5_3". Two notes started within the same second get the same name.
     */
    String getCurrentTime( )
    {
    	Calendar tCalendar = Calendar.getInstance( );
    	return tCalendar.get( Calendar.YEAR ) + "_" + ( tCalendar.get( Calendar.MONTH ) + 1 ) + "_"
    			+ tCalendar.get( Calendar.DATE ) + "_" + tCalendar.get( Calendar.HOUR_OF_DAY ) + "_"
    			+ tCalendar.get( Calendar.MINUTE ) + "_" + tCalendar.get( Calendar.SECOND );
    	
    }
    
    @Override
    protected void onResume( ) 
    {
    	super.onResume( );
    	// Refreshing on every resume, not only on create, makes notes added or deleted in the
    	// editor show up on return.
    	updateList( );
    }
    
	
	void toastString( String msgString )
	{
		Toast.makeText( getApplication( ), msgString, Toast.LENGTH_SHORT ).show( );
	}

    
    void updateList( )
    {
    	try
    	{
    		// The constructor throws when storage is not mounted writable or the folder cannot be
    		// made; the catch turns that into a toast and leaves the previous adapter in place.
    		SecureNoteBookDataBase tDataBase = new SecureNoteBookDataBase( );
    		getListView( ).setAdapter( new SecureNoteBookDataAdapter( getLayoutInflater( ), tDataBase.getFileNames( ) ) );
    	}
    	catch( Exception err )
    	{
    		err.printStackTrace( );
    		Toast.makeText( this, err.getMessage( ), Toast.LENGTH_SHORT ).show( );
    	}
    }
}
