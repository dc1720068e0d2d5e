/*
 * Keeps one process-wide list of unique path strings. The list is created on the first add, and
 * every method holds the class lock, so callers can claim, release or rename a path.
 */
package com.privenex.document.edit;

import java.util.ArrayList;

public class PathRegistry {

	protected static ArrayList<String> paths;

	public static synchronized boolean addPath(String path){
		if(paths == null) paths = new ArrayList<String>(); //삭제되었거나 생성되지 않았으면

		if(paths.contains(path)) return false; //add하려는 path가 이미 있으면
		else {
			paths.add(path);
			return true;
		}
	}

	public static synchronized boolean removePath(String path){
		if(paths == null) return false;		//삭제되었거나 생성되지 않았으면

		int index = paths.indexOf(path);
		if(index != -1){
			paths.remove(index);
			return true;
		}

		return false;
	}

	public static synchronized void replacePath(String oldPath, String newPath){
		if(paths == null) return;		//삭제되었거나 생성되지 않았으면

		if(paths.contains(oldPath)){
			paths.remove(oldPath);
			// The new path goes to the end of the list, not into the old path's slot.
			paths.add(newPath);
		}
	}

}
