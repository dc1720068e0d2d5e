/*
 * Stores lines in a temporary file at the owner's print-line path and reads them back in order.
 * The constructor opens the writer, so lines can be written right away. readLine opens its own
 * reader on first use, so close the writer first for every written line to be read back. Input and
 * output errors are logged and swallowed: the method does nothing or returns null.
 */
package com.privenex.document.edit2;

import app.log.AppLog;

import com.privenex.document.edit.EditUi;
import com.privenex.porting.PLFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LineFile{
	//////////////
	// Variable
	private BufferedWriter writer = null;
	private BufferedReader reader = null;
	private EditUi owner = null;
	
	////////////////
	// Constructor
	public LineFile(EditUi owner) {
		this.owner = owner;
		try {
			// FileWriter without the append flag truncates any file already at the path, so each
			// instance starts from an empty file.
			this.writer = new BufferedWriter( new FileWriter( this.owner.getPrintLinePath() ) );
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
	
	//////////////////////
	// Writer Operation
	public void writeLine(String line){
		try {
			if(this.writer != null){
				this.writer.write(line);
				this.writer.newLine();
			}
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
	}
	
	public void closeWriter(){
		try {
			if (this.writer != null){
				this.writer.close();
				// Clearing the field makes later writeLine calls do nothing.
				this.writer = null;
			}
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
	}
	
	//////////////////////
	// Reader Operation
	public String readLine(){
		String result = null;
		try {
			if(this.reader == null) {
				// The reader opens lazily; after closeReader the next call reopens the file at its
				// first line.
				this.reader = new BufferedReader( new FileReader( this.owner.getPrintLinePath() ) );
			}
			result = this.reader.readLine();
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
		return result;
	}
	 
	public void closeReader(){
		try {
			if (this.reader != null){
				this.reader.close();
				this.reader = null;
			}
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
	}
	
	//////////////////////////
	// Delete Print Temp FIle 
	public void deleteFile(){
		File file = new PLFile(this.owner.getPrintLinePath());
		if(file.exists())
			file.delete();
	}
}
