package com.caltetor.spring_mvc;

import java.util.List;

/**
 * Paged view over a list. In ListContentImpl, page indexes start at 1, and page 0 stands for the
 * whole list, as used by getAllList.
 */
public interface ListContent {

	/**
	 * 
	 * 
	 * @return target page index
	 */
	int getPageIndex();

	
	
	/**
	 * 
	 * 
	 * @param as_PageIndex
	 *            target page index
	 */
    void setPageIndex(int as_PageIndex);

	
    /**
	 * 
	 * 
	 * @return list of VO beans or List of data instances
	 */
	List getList();

	
	/**
	 * 
	 * 
	 * @return a list of all information entities
	 */
	List getAllList();

	
	/**
	 * 
	 * 
	 * @return the count of pages
	 */
	int getPageCount();

	
	/**
	 * 
	 * 
	 * @return prefered page size
	 */
	int getPageSize();

	
	/**
	 * 
	 * 
	 * @return the count of elements
	 */
	int getElementCount();
	

	/**
	 * 
	 * Returns property names of sorted data, for instance, Title, PublishedYear,
	 * etc.
	 * 
	 * @return property names like Title, SendDate, etc 
	 */
	String getSortedBy();
	
	
	/**
	 * 
	 * Returns the sorting method, true if ascending order
	 * 
	 * @return true: ascending order
	 */
	boolean getAscSorted();
	

}
