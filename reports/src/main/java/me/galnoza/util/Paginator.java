/*
 * Holds the help topics as a fixed list of numbered pages, filled once when the class loads, and
 * hands out a page by its 1-based number; out-of-range numbers clamp to the first or last page.
 */
package me.galnoza.util;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class Paginator {

	/**
	 * Shared by every caller and filled only by the static block below; list index is page number
	 * minus one.
	 */
	static List<Page> pages = new ArrayList<>();

	static {
		HelpTopic[] page1Topics = new HelpTopic[] {
				new HelpTopic("reports help", "Shows this page."),
				new HelpTopic("reports list", "Shows reports.")
		};

		Page page1 = new Page(1, page1Topics);

		HelpTopic[] page2Topics = new HelpTopic[] {
				new HelpTopic("reports 121212122", "Shows this page121221."),
				new HelpTopic("reports 2121212121", "Shows report21212121s.")
		};

		Page page2 = new Page(2, page2Topics);

		pages.addAll(Lists.newArrayList(page1, page2));
	}

	public static Page getPage(int page) {
		// Any number at or above the page count returns the last page, e.g. with 2 pages both 2
		// and 5 give page 2.
		if (pages.size() <= page) {
			return pages.get(pages.size() - 1);
		}
		// Page 0 is treated as page 1, so 0 and 1 both return index 0.
		return pages.get(page == 0 ? 0 : page - 1);
	}

	public static int getMaxPages() {
		return pages.size();
	}

	public static class Page {
		List<HelpTopic> topics = new ArrayList<>();
		int num;

		public Page(int id, HelpTopic... topics) {
			num = id;
			// An empty varargs array leaves the topic list empty.
			if (topics.length > 0)
				this.topics.addAll(Lists.newArrayList(topics));
		}

		public List<HelpTopic> getTopics() {
			return topics;
		}

	}

	public static class HelpTopic {
		private String name;
		private String description;

		public HelpTopic(String name, String description) {
			this.name = name;
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

	}

}
