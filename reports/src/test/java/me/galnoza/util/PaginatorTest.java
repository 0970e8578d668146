/*
 * Expects two pages, page 0 to give page 1, page 5 to give page 2, and page 1 to start with the
 * reports help topic.
 */
package me.galnoza.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PaginatorTest {

	@Test
	void getPageTreatsZeroAsOneAndClampsPastTheLast() {
		assertEquals(2, Paginator.getMaxPages());
		assertEquals(1, Paginator.getPage(0).num);
		assertEquals(2, Paginator.getPage(2).num);
		assertEquals(2, Paginator.getPage(5).num);
		assertEquals("reports help", Paginator.getPage(1).getTopics().get(0).getName());
	}
}
