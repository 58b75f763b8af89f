/*
 * Checks ListContentImpl paging through a subclass holding the numbers 1 to n. Its getListPage
 * treats index 0 as the whole list and page p as elements (p-1)*size up to p*size, capped at the
 * end.
 */
package com.caltetor.spring_mvc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListContentImplTest {

	private static class Numbers extends ListContentImpl {
		private final List<Integer> all = new ArrayList<Integer>();

		Numbers(int count) {
			for (int i = 1; i <= count; i++)
				all.add(i);
		}

		@Override
		protected List getListPage(int pageIndex) {
			if (pageIndex == 0)
				return all;
			int from = Math.min((pageIndex - 1) * getPageSize(), all.size());
			return all.subList(from, Math.min(from + getPageSize(), all.size()));
		}

		@Override
		public int getElementCount() {
			return all.size();
		}
	}

	@Test
	public void paging() {
		Numbers numbers = new Numbers(45);

		assertEquals(1, numbers.getPageIndex());
		// 45 numbers give 3 pages, and page 3 holds 5 elements starting at 41, which means the
		// preferred page size is 20.
		assertEquals(3, numbers.getPageCount());
		assertEquals(ListContentImpl.PREFERED_PAGE_SIZE, numbers.getList().size());
		assertEquals(Integer.valueOf(1), numbers.getList().get(0));
		numbers.setPageIndex(3);
		assertEquals(5, numbers.getList().size());
		assertEquals(Integer.valueOf(41), numbers.getList().get(0));
		assertEquals(45, numbers.getAllList().size());

		// A size of 0 falls back to the preferred size. A size of 10 then gives 45/10 rounded up,
		// which is 5 pages.
		numbers.setPageSize(0);
		assertEquals(ListContentImpl.PREFERED_PAGE_SIZE, numbers.getPageSize());
		numbers.setPageSize(10);
		assertEquals(5, numbers.getPageCount());
	}
}
