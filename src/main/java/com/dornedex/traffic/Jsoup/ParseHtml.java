/*
 * Builds one Jsoup Document in the constructor from an HTML string, a file path or a URL, then
 * reads values from elements found by id. The file and URL parsers print the stack trace and
 * return null when reading fails, and every lookup method then throws NullPointerException. The
 * lookups also throw when no element has the given id. The three select helpers read the element's
 * children, usually the option tags of a select, as pairs of value attribute and text.
 */
package com.dornedex.traffic.Jsoup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ParseHtml {
	private Document mDocument ;

	public  enum ResType{
		HTMLSTRING,FILE,URL
	}

	/**
	 * The type decides which parser fills mDocument; a null type makes the switch throw
	 * NullPointerException.
	 */
	public ParseHtml(String res, ResType type){
		switch(type){
		case HTMLSTRING:
			this.setmDocument(parseFormString(res));
			break;
		case FILE:
			this.setmDocument(parseFormFile(res));
			break;
		case URL:
			this.setmDocument(parseFormUrl(res));
			break;
		}
		
	}
	public Document parseFormString(String htmlStr){
		return Jsoup.parse(htmlStr);
		
	}
	
	public Document parseFormFile(String filePath){
		File file = new File(filePath);
		Document doc = null;
		try {
			 // Reads the file as UTF-8; Java charset names ignore case.
			 doc = Jsoup.parse(file, "Utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	public Document parseFormUrl(String url){
		Document doc = null;
		try {
			 // Fetches with a 60000 ms timeout, which is one minute.
			 doc = Jsoup.connect(url).timeout(60000).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}


	public Document getmDocument() {
		return mDocument;
	}


	public void setmDocument(Document mDocument) {
		this.mDocument = mDocument;
	}

	public String getValueById(String id, String key){
		Element e = mDocument.getElementById(id);
		return e.attr(key);
		
	}
	public String getTextById(String id){
		Element e = mDocument.getElementById(id);
		return e.text();
		
	}
	/**
	 * Each Option gets the child's value attribute as key and its text as value, in document
	 * order, and duplicates are kept.
	 */
	public List<Option> getSelectedById(String id){
		List<Option> opList = new ArrayList<Option>();
				 Element e = mDocument.getElementById(id);
				 List<Element> n = e.children();		 
				 for (Element element : n) {
					 Option o = new Option();
					 o.setKey(element.attr("value"));
					 o.setValue(element.text());

					 opList.add(o);
				 }

		return opList;
		
	}
	/**
	 * Reverses getSelectedById: the text is the key and the value attribute is the value, and when
	 * two children share a text the later one wins.
	 */
	public Map<String,String> getSelectedMapById(String id){
		Map<String,String > opList = new HashMap<String,String >();
				 Element e = mDocument.getElementById(id);
				 List<Element> n = e.children();		 
				 for (Element element : n) {

					 opList.put(element.text(),element.attr("value"));
				 }

		return opList;
		
	}
	/**
	 * Returns only the children's texts, in document order; a childless element gives an empty
	 * array.
	 */
	public String[] getSelectedAllKeyById(String id){
		 Element e = mDocument.getElementById(id);
		 List<Element> eList = e.children();
		 String[] opList = new String[eList.size()];
        
    	 for(int i=0;i<opList.length;i++){
    		 Element element = eList.get(i);
    		 opList[i] = element.text();

    	 }

		
		return opList;
		
	}
}
