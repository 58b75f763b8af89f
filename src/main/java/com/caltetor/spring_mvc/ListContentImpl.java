package com.caltetor.spring_mvc;

import com.caltetor.util.CommonUtil;

import java.util.List;

/**
 * Subclasses supply getListPage and getElementCount. The page size defaults to 20 and is always
 * positive.
 */
public abstract class ListContentImpl implements ListContent {

	protected static final int	PREFERED_PAGE_SIZE	= 20;

	private int pageSize = PREFERED_PAGE_SIZE;
	private String searchKeyword = "";
	private int pageIndex = 0;
	private String sortedBy = "";
	private boolean ascSorted = true;
	
	
	
	/**
	 * get target page index
	 * 
	 * @return target page index
	 */
	public int getPageIndex() {		
		
		// Indexes below 1, including the initial 0, read as page 1, so getList never requests page
		// 0, which means "all".
		if (this.pageIndex > 0)
			return this.pageIndex;
		else
			return 1;
	}

	
	/**
	 * set target page index
	 * 
	 * @param as_PageIndex
	 */
	public void setPageIndex(int as_PageIndex) {
		this.pageIndex = as_PageIndex;
	}

	/**
	 * 
	 * 
	 * @see ListContent#getList()
	 */
	public List getList() {
		return getListPage(getPageIndex());
	}

	/**
	 * 
	 * Returns a list of all information entities
	 * 
	 * @see ListContent#getAllList()
	 */
	public List getAllList() {
		// Page index 0 must make getListPage return every element without paging.
		return getListPage(0);
	}

	/**
	 * 
	 * A list of data elements in a specific page
	 * 
	 * @param as_PageIndex
	 *            : page index
	 * @return List of data elements in a specific page
	 */
	protected abstract List getListPage(int as_PageIndex);

	/**
	 * 
	 * @see ListContent#getPageCount()
	 */
	public int getPageCount() {
		// Rounds up: 41 elements at size 20 give 3 pages, 40 give 2, and 0 give 0. pageSize is
		// never 0, so the division is defined.
		return (int)Math.ceil((double) getElementCount() / getPageSize());
	}

	/**
	 * 
	 * Returns the count of elements
	 * 
	 * @see ListContent#getElementCount()
	 */
	public abstract int getElementCount();

	
	/**
	 * Keyword used for search
	 */
	public void setSearchKeyword(String as_SearchKeyword) {
		this.searchKeyword = CommonUtil.trim(as_SearchKeyword);
	}

	
	/**
	 * Keyword used for search
	 */
	public String getSearchKeyword() {
		return this.searchKeyword;
	}


	/**
	 * 
	 * Returns property names of sorted data, for instance, Title, PublishedYear,
	 * etc.
	 * 
	 * @return property names like Title, SendDate, etc 
	 */
	public String getSortedBy() {
		return this.sortedBy;
	}


	/**
	 * Sets property names of sorted data
	 * 
	 * @param as_SortedBy
	 *            property names like Title, SendDate, etc 
	 */
	public void setSortedBy(String as_SortedBy) {
		this.sortedBy = CommonUtil.trim(as_SortedBy);
	}


	/**
	 * setting the sorting method, true if ascending order
	 * 
	 * @param ab_AscSorted
	 *            true: ascending order
	 */
	public void setAscSorted(boolean ab_AscSorted) {
		this.ascSorted = ab_AscSorted;
	}


	/**
	 * Returns the sorting method, true if ascending order
	 * 
	 * @return true: ascending order
	 */
	public boolean getAscSorted() {
		return this.ascSorted;
	}


	/**
	 * 
	 * Returns prefered page size
	 * 
	 * @return prefered page size
	 */
	public int getPageSize() {
		return this.pageSize;
	}


	/**
	 * 
	 * @param pageSize
	 *            : prefered page size
	 * @see ListContent
	 */
	public void setPageSize(int pageSize) {
		// Sizes of zero or less are rejected and the previous size is kept, which guards the
		// division in getPageCount.
		if (pageSize <= 0) {
			System.out.println(this.getClass().getName() + 
						".setPageSize(): invalid page size:"	+ pageSize);
			return;
		}

		this.pageSize = pageSize;
	}
	
}
