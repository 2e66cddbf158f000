/*
 * Keeps calculation history as one static LinkedList of strings, newest first, shared by every
 * History instance, and persists it with Java serialization to a fixed path. push and removeAll
 * keep the static top counter in step with the list. load replaces the list object, so holders of
 * the old reference miss loaded entries.
 */
package com.cyvivik.calculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedList;

public class History {

	/**
	 * One less than the entry count of the shared list, loaded or pushed: -1 means none.
	 */
	private static int top = -1;

	private static LinkedList<String> historyList = new LinkedList<String>();
	private static final String FILE_NAME = "data/data/com.cyvivik.calculator/calculator.data";
	

	public int getTop() {
		return top;
	}


	public static LinkedList<String> getList(){
		return historyList;
	}
	public void push(String object)
	{
		historyList.addFirst(object);
		// top is checked before it grows, so the list stays at 11 entries: the twelfth push finds
		// top at 10, adds, then drops the oldest.
		if (top >= 10)
		{
			removeLast();
		}
		else
		{
			top++;
		}
	}

	public void removeAll()
	{
		// Removing the list from itself empties it in place, so adapters holding this same list
		// see the change.
		historyList.removeAll(historyList);
		top = -1;
	}

	private void removeLast()
	{
		historyList.removeLast();
	}

	String getItem(int position) {
		return historyList.get(position);
	}


	@SuppressWarnings("unchecked")
	static void load() {
		// Any failure is printed and swallowed, leaving the current list and top unchanged.
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(FILE_NAME))) {
			historyList = (LinkedList<String>) ois.readObject();
			top = historyList.size() - 1;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	static void save(){
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(FILE_NAME))) {
			oos.writeObject(historyList);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static boolean isExist() {
		File f = new File(FILE_NAME);
		return f.exists();
	}

}
