/*
 * Serves an HTML results page for one tab of the race view: the GET handler writes a style header
 * and a tab menu. For a valid tab it then adds optional individual/team and sort menus and a
 * results table, whose rows come from one of three printers chosen by the sort mode. The tab index
 * and sort mode are written only by the constructors, so a single instance always renders the same
 * tab and order. Each printer splits the tab's table model rows into a sorted group and a leftover
 * group printed after it in model order, and every cell passes through escapeHtml. The Team column
 * appears in both the header and the rows only while the race settings list at least one team
 * name.
 */
package torlalor.servlets;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torlalor.TorlaLorView;
import torlalor.UndoableTableModel;

/**
 * Holds no per-request state: the tab index and sort mode are read on every GET but set only by
 * the constructors.
 */
public class RaceWebServerHandler extends HttpServlet {

	/**
	 * Source of tab titles, table models and race settings; queried afresh on every request rather
	 * than cached.
	 */
	TorlaLorView _rtvPointer;
	/**
	 * Index of the tab to show; the default -1 fails the range check in doGet, so the page then
	 * carries only the tab menu and no table.
	 */
	int results_view = -1;
	/**
	 * 0 orders rows by finish time, 1 by name, 2 by bib; any other value leaves the sort menu
	 * empty and prints a table with headers but no rows.
	 */
	int _sort = 0;
	
	/**
	 * Writes the shared page header and footer around the content doGet produces.
	 */
	RaceWebServer tweb;
	   
	/**
	 * Leaves results_view at -1 and sort at 0, so this handler shows the tab menu alone.
	 */
	public RaceWebServerHandler(TorlaLorView rtv) {
		tweb = new RaceWebServer(rtv);
		_rtvPointer = rtv;
	}
	
	/**
	 * rview must lie in 0 to GetTabCount()-2 for a table to appear; sort_mode picks the row order
	 * as described on _sort.
	 */
	public RaceWebServerHandler(TorlaLorView rtv, int rview, int sort_mode) {
		tweb = new RaceWebServer(rtv);
		results_view = rview;
		_rtvPointer = rtv;
		_sort = sort_mode;
	}
	
	/**
	 * Maps the five HTML-special characters to entities and copies everything else, e.g. Smith &
	 * "Jo" becomes Smith &amp; &quot;Jo&quot;. A null value becomes the text null through
	 * String.valueOf, so an empty model cell never throws here.
	 */
	static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		// Sized to the input length because most text needs no escaping; the builder grows when
		// entities are added.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				// Escaping both quote kinds lets the result sit inside a quoted attribute, as in
				// the runner link href.
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
    
    /**
     * Writes the page strictly top to bottom: header, tab menu, then, for a valid tab, team and
     * sort menus and the table, then footer. Content type and status are set before the first
     * write so they take effect on the response.
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response)
                throws ServletException, IOException {
    		response.setContentType("text/html");
            response.setStatus(HttpServletResponse.SC_OK);
            tweb.PrintStyleHeader(response);
    		// Called before any tab title or model is read so the pages reflect current filtered
    		// data.
    		_rtvPointer.RefreshFilterViews();
    		response.getWriter().println("<body>");
    		response.getWriter().println("<ul id=\"submenu\">");
    		// Skips the last tab: with GetTabCount() of 5, links are made for tabs 0 to 3 only,
    		// and the same bound limits which results_view values get a table.
    		for(int i = 0; i < _rtvPointer.GetTabCount() - 1; i++)
    		{
	    		// Marks the tab being served with class current so the style sheet can highlight
	    		// it.
	    		if(results_view == i)
	    		{
	    			response.getWriter().println("<li><a href=\"/servlets/"+i+"\" class=\"current\">" + escapeHtml(_rtvPointer.GetTabTitle(i)) + "</a></li>");
	    		}
	    		else
	    			response.getWriter().println("<li><a href=\"/servlets/"+i+"\">" + escapeHtml(_rtvPointer.GetTabTitle(i)) + "</a></li>");
    		}
    		response.getWriter().println("</ul><p>");
    		response.getWriter().println("<center>");
    		// Only an index that has a link in the menu above gets a table; -1 or a too-large
    		// index leaves the page with menus only.
    		if((results_view >= 0)&&(results_view < _rtvPointer.GetTabCount() - 1))
    		{	
				// The Individuals/Team switch is offered only when teams are defined; the Team
				// link passes this tab as the results parameter.
				if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
		        {
	    			response.getWriter().println("<ul id=\"submenu\">");
	        		response.getWriter().println("<li><a href=\"/servlets/"+results_view+"\" class=\"current\">Individuals</a></li>");
	        		response.getWriter().println("<li><a href=\"/servlets/teamscores?results="+results_view+"\">Team</a></li>");
	        		response.getWriter().println("</ul><p>");
		        }
				//table sorting options
				response.getWriter().println("</ul><p>");
        		response.getWriter().println("<ul id=\"submenu\">");
        		
	    		// Each branch prints the same three links and differs only in which one carries
	    		// class current; the links are labelled to match modes 0, 1 and 2.
	    		if(_sort == 0)
	    		{
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"\" class=\"current\">Sort By Place</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/sort\">Sort By Name</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/bib\">Sort By Bib</a></li><p>");
	    		}
	    		else if(_sort == 1)
	    		{
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"\">Sort By Place</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/sort\" class=\"current\">Sort By Name</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/bib\">Sort By Bib</a></li><p>");
	    		}
	    		else if(_sort == 2)
	    		{
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"\">Sort By Place</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/sort\">Sort By Name</a></li>");
	    			response.getWriter().println("<li><a href=\"/servlets/"+results_view+"/bib\" class=\"current\">Sort By Bib</a></li><p>");
	    		}
	    		
        		response.getWriter().println("</ul><p>");
	    		
    			// Column order here must match the cell order every row printer writes: Place,
    			// Time, Name, Bib, Age, Sex, Event, then Team.
    			response.getWriter().println("<table id=\"style\">");
    			//titles
        		response.getWriter().println("<tr>\n<th><b>Place</b></th>\n<th><b>Time</b></th>\n<th><b>Name</b></th>\n<th><b>Bib</b></th>\n<th><b>Age</b></th>\n<th><b>Sex</b></th>\n<th><b>Event</b></th>\n");
        		// Same team-name test as in the row printers, keeping the header and row cell
        		// counts equal.
        		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
                    response.getWriter().println("<th><b>Team</b></th>\n");
	        	response.getWriter().println("</tr>");
	        	//print entries for each runner
	        	if(_sort == 0)
	    			printSortedTimeRunnersTable(response, _rtvPointer.GetTableModelFromTab(results_view));
	        	else if(_sort == 1)
	        		printRunnersTable(response, _rtvPointer.GetTableModelFromTab(results_view));
	        	else if(_sort == 2)
	        		printSortedBibsRunnersTable(response, _rtvPointer.GetTableModelFromTab(results_view));
		        
	        	response.getWriter().println("</table>");
    		}
        	
    		response.getWriter().println("</center>");
            tweb.PrintFooter(response);
            response.getWriter().println("</body>");
            response.getWriter().println("</html>");
    }
    
    /**
     * Rows with a numeric bib come first in ascending numeric order, so bibs 100, 9 and 10 print
     * as 9, 10, 100. Rows with an empty, non-numeric or repeated bib follow in model order.
     */
    private void printSortedBibsRunnersTable(HttpServletResponse response, UndoableTableModel model)
			throws ServletException, IOException 
    {
		// Maps each parsed bib to the first row index that used it; the Integer keys give numeric
		// rather than text order when sorted.
		Hashtable results = new Hashtable();
    	Vector nonBibs = new Vector();
    	Vector sortedBibs;
    	
    	for(int i = 0; i < model.getRowCount(); i++)
    	{
    		// A null cell reads as the text null, which passes this check and then fails to parse,
    		// so that row also lands in nonBibs.
    		if(!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())).isEmpty())
    			try
    			{
    				 // Integer.valueOf rejects surrounding spaces or decimals, e.g. " 12" or
    				 // "12.0", and those rows go to the catch below.
    				 if(results.containsKey(Integer.valueOf(String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())))))
		        	{
		        		//already in list
		        		nonBibs.add(i);
		        	}
		        	else
		        	{
		        		// The first row seen with a bib owns the key; a later row with the same
		        		// bib is printed among the leftovers, so both still appear.
		        		results.put(Integer.valueOf(String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))), i);
		        	}
    			}
    			catch(NumberFormatException ex)
    			{
	    			// Unparseable bibs are kept rather than dropped, so each model row is printed
	    			// exactly once, in one group or the other.
	    			nonBibs.add(i);
    		   }
    		else
    		{
    			nonBibs.add(i);
    		}
    	}
    	//sort by bib number
    	sortedBibs = new Vector(results.keySet());
    	// Sorts ascending by value, e.g. -1, 7, 42.
    	Collections.sort(sortedBibs);
    	for (Iterator it = sortedBibs.iterator(); it.hasNext(); ) {
            Integer element = (Integer)it.next();
            // Every key came from results, so the lookup always finds the stored row index.
            int trow = (int)results.get(element);
    		
	    	//get place
    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
    		// The name links to the runner page by bib, so rows sharing a bib link to the same
    		// runner id.
    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +"</td>\n");
    		//TEAM column
    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
    		{
    			// Printed only when teams exist, matching the header written in doGet.
    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
    		}
    		
	    	response.getWriter().println("</tr>");
    	}
    	//print non-bibs
    	for(int index = 0; index < nonBibs.size(); index++)
    	{
    		// Leftover rows print in the order they were added, which is model order.
    		int trow = (int)nonBibs.get(index);
    		
    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +"</td>\n");
    		//TEAM column
    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
    		
	    	response.getWriter().println("</tr>");
    	}
	}

	/**
	 * Rows with a finish time come first, ordered by comparing the time text; rows whose time is
	 * empty, 0 or DNF follow in model order. Text order agrees with time order when times share
	 * one format and width, e.g. 00:19:40 before 00:21:05.
	 */
	private void printSortedTimeRunnersTable(HttpServletResponse response, UndoableTableModel model)
    	throws ServletException, IOException 
    {
	    	// Keys are the time text plus a random UUID, values are row indexes; the suffix stops
	    	// two equal times from overwriting one entry.
	    	Hashtable results = new Hashtable(); 
		    Vector nonFinishers = new Vector();
		    Vector sortedTimes;
		    
			for(int i = 0; i < model.getRowCount(); i++)
			{
		    	// Each row goes to exactly one of the two groups, so every row prints once. A null
		    	// time reads as the text null and is treated as a finish time.
		    	if((!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())).isEmpty())&&(!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())).equals("0"))&&(!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())).equals("DNF")))
		    	{
		    		//random suffix keeps equal times as separate keys
		    		UUID tUID = UUID.randomUUID();
		    		// With equal times the prefixes tie and the random suffix decides, so tied
		    		// runners may swap order between requests.
		    		results.put(String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.RACE_TIME.ordinal()))+tUID, i);
		    	}
		    	else
		    	{
		    		//no finish time
		    		nonFinishers.add(i);
		    	}
		    }
			//sort by finish time
			sortedTimes = new Vector(results.keySet());
			// String sort over the whole key: the time text first, then the UUID characters.
			Collections.sort(sortedTimes);
			for (Iterator it = sortedTimes.iterator(); it.hasNext(); ) {
		        String element = (String)it.next();
		        // Recovers the model row for this key so every printed column is read from that
		        // row.
		        int trow = (int)results.get(element);
		    	//get place
	    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
	    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
	    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +"</td>\n");
	    		//TEAM column
	    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
	    		{
	    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
	    		}
	    		
		    	response.getWriter().println("</tr>");
		    	
		    }
			//print non-finishers
			for(int index = 0; index < nonFinishers.size(); index++)
	    	{
	    		// Non-finishers keep model order, and their place and time cells show whatever the
	    		// model holds, e.g. DNF.
	    		int trow = (int)nonFinishers.get(index);
	    		
	    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
	    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
	    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +"</td>\n");
	    		//TEAM column
	    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
	    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
	    		
		    	response.getWriter().println("</tr>");
	    	}
	}
	
    /**
     * Lists rows that have both a last and a first name in "Last, First" text order, then the
     * remaining rows in model order.
     */
    private void printRunnersTable(HttpServletResponse response, UndoableTableModel model)
	throws ServletException, IOException 
    {
    	// Keys are the Last, First text plus a random UUID, so two runners with the same name keep
    	// separate entries.
    	Hashtable results = new Hashtable(); 
	    Vector nonNames = new Vector();
	    Vector sortedNames;
	    
		for(int i = 0; i < model.getRowCount(); i++)
		{
	    	// Both names must be non-empty; a row with only a last name goes to nonNames. A null
	    	// name reads as the text null and counts as present.
	    	if((!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.LASTNAME.ordinal())).isEmpty())&&(!String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())).isEmpty()))
	    	{
	    		//random suffix keeps equal names as separate keys
	    		UUID tUID = UUID.randomUUID();
	    		// Name order comes from String comparison, which is case-sensitive: every
	    		// uppercase letter sorts before every lowercase one, so Zane sorts before adams.
	    		results.put(String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ String.valueOf(model.getValueAt(i, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal()))+tUID, i);
	    		
	    	}
	    	else
	    	{
	    		//missing name
	    		nonNames.add(i);
	    	}
	    }
		//sort by name
		sortedNames = new Vector(results.keySet());
		// Ties on the full name fall to the random suffix, so same-name runners may print in a
		// different order on each request.
		Collections.sort(sortedNames);
		for (Iterator it = sortedNames.iterator(); it.hasNext(); ) {
	        String element = (String)it.next();
	        int trow = (int)results.get(element);
	    	//get place
    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
    		// Prints the name cells from the model, not the key, so the UUID suffix never reaches
    		// the page.
    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +"</td>\n");
    		//TEAM column
    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
    		
	    	response.getWriter().println("</tr>");
	    			    	
	    }
		//print rows without a full name
		for(int index = 0; index < nonNames.size(); index++)
    	{
    		// Rows lacking a full name follow in model order and still print a Last, First cell,
    		// e.g. "Smith, " when the first name is empty.
    		int trow = (int)nonNames.get(index);
    		
    		response.getWriter().println("<tr>\n<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.PLACE.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.RACE_TIME.ordinal())) + "</td>\n");
    		response.getWriter().println("<td><a href=\"/servlets/runner?runnerid="+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal()))+"\">" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "+ escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())) +"</a></td>\n");
    		response.getWriter().println("<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())) + "</td>\n" +"<td>" + escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.AGE.ordinal())) + "</td>\n"  +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.SEX.ordinal())) + "</td>\n" +"<td>" +escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.EVENT.ordinal())) +  "</td>\n");
    		//TEAM column
    		if(_rtvPointer.GetRaceSettings().GetTeamNames().length > 0)
    			response.getWriter().println("<td>"+escapeHtml(model.getValueAt(trow, TorlaLorView.ColumnIndex.TEAM.ordinal())) +"</td>\n");
    		
	    	response.getWriter().println("</tr>");
	    		
    	}
	}
	
}
