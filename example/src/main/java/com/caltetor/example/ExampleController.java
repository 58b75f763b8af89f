/*
 * Serves four plain-text endpoints built on the base controller's request, session and response
 * helpers. login checks the name and then puts a new UserProfile, the name and the year in the
 * session, and profile reads those back. items keeps one ItemList per session under "items". When
 * "item.name" is sent, it adds an Item bound from the "item.*" parameters, then reports the page
 * counts and the current page. Every handler finishes by writing its result through answer.
 */
package com.caltetor.example;

import com.caltetor.prj.eip_service.security.entity.UserProfile;
import com.caltetor.spring_mvc.DefaultController;
import com.caltetor.spring_mvc.ListContentImpl;
import com.caltetor.spring_mvc.model.MvcResponse;
import com.caltetor.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Spring MVC handlers built on DefaultController, each answering as text
 */
@Controller
public class ExampleController extends DefaultController {

	private static final long serialVersionUID = 1L;

	/**
	 * The session's list of items, paged
	 */
	public static class ItemList extends ListContentImpl {
		private final List<Item> items = new ArrayList<Item>();

		@Override
		protected List getListPage(int pageIndex) {
			if (pageIndex == 0)
				return items;
			// Pages are numbered from 1, and index 0 returns the whole list. The start is capped
			// at the list size, so a page past the end gives an empty sublist. With a page size of
			// 20 and 45 items, page 3 gives from=40 and elements 40 to 44.
			int from = Math.min((pageIndex - 1) * getPageSize(), items.size());
			return items.subList(from, Math.min(from + getPageSize(), items.size()));
		}

		@Override
		public int getElementCount() {
			return items.size();
		}
	}

	@RequestMapping("/params.do")
	public void params(HttpServletResponse response) {
		answer(response, "n=" + getRequestParaInt("n", -1) + " id=" + getRequestParaLong("id")
				+ " d=" + getRequestParaDouble("d", 0.5) + " day=" + getRequestParaDate("day")
				+ " parameters=" + getRequestParameters() + " url=" + getUrl() + " mobile=" + isFromMobile());
	}

	@RequestMapping("/login.do")
	public void login(HttpServletResponse response) {
		String name = CommonUtil.trim(getRequestPara("name"));
		if (name.length() == 0) {
			answer(response, MvcResponse.failure("E01", "name is empty"));
			return;
		}

		setUserProfile(new UserProfile());
		// SuppMethodFilterInterceptor.getBMYear falls back to the session key "LOGIN_YEAR" when
		// the request has no year parameter.
		setSessionAttr("LOGIN_YEAR", getRequestPara("year"));
		setSessionAttr("userName", name);
		answer(response, MvcResponse.success("welcome " + name));
	}

	@RequestMapping("/profile.do")
	public void profile(HttpServletResponse response) {
		answer(response, "userName=" + getSessionAttr("userName") + " profile=" + (getUserProfile() != null)
				+ " tempdir=" + getServletContextAttr("javax.servlet.context.tempdir"));
	}

	@RequestMapping("/items.do")
	public void items(HttpServletResponse response) {
		ItemList list = (ItemList) getSessionAttr("items");
		if (list == null) {
			list = new ItemList();
			setSessionAttr("items", list);
		}

		// An item is added only when the request names "item.name"; any other request just reads
		// the list.
		if (requestParaExists("item.name")) {
			Item item = new Item();
			setPropValues("item", item);
			// trim turns a null name into "", so a missing or blank name is refused before the
			// item can join the list.
			if (CommonUtil.trim(item.getName()).length() == 0) {
				answer(response, MvcResponse.failure("E01", "item.name is empty"));
				return;
			}
			list.getAllList().add(item);
		}

		// This runs after any new item is added, so the page and element counts written below
		// include that item.
		setPropValues(list);
		answer(response, MvcResponse.success(MvcResponse.SUCCESS_CODE, "pages=" + list.getPageCount()
				+ " elements=" + list.getElementCount() + " item=" + getPropValues(Item.class, "item"), list.getList()));
	}

	/**
	 * The body is String.valueOf the output, so an MvcResponse is written as its toString, sent as
	 * UTF-8 plain text.
	 */
	private static void answer(HttpServletResponse response, Object output) {
		response.setContentType("text/plain;charset=UTF-8");
		write(response, String.valueOf(output));
	}
}
