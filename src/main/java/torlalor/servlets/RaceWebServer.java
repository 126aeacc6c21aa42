package torlalor.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import torlalor.TorlaLorView;

/**
 * The race's web server and the head and footer shared by its pages. Constructing it starts
 * nothing; StartServer does.
 */
public class RaceWebServer {

	TorlaLorView _rtvPointer;
	Server _server;

	public RaceWebServer(TorlaLorView rtv) {
		_rtvPointer = rtv;
	}

	/** Port 8080, unless the system property torlalor.port names another. */
	public static int GetPort() {
		return Integer.getInteger("torlalor.port", 8080);
	}

	/**
	 * Serves the results index at / and /servlets, each division's pages at /servlets/N,
	 * /servlets/N/sort and /servlets/N/bib, and the team, results entry and runner pages.
	 */
	public void StartServer() throws Exception {
		_server = new Server(GetPort());
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new RaceWebServerHandler(_rtvPointer)), "");
		context.addServlet(new ServletHolder(new DivisionServlet()), "/servlets/*");
		context.addServlet(new ServletHolder(new TeamWebServerHandler(_rtvPointer)), "/servlets/teamscores");
		context.addServlet(new ServletHolder(new ResultsEntryWebServerHandler(_rtvPointer)), "/servlets/resultsentry");
		context.addServlet(new ServletHolder(new RunnerWebServerHandler(_rtvPointer)), "/servlets/runner");
		_server.setHandler(context);
		_server.start();
	}

	/**
	 * Picks the page from the path when it is asked for, so divisions added after the start are
	 * served too.
	 */
	class DivisionServlet extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException {
			if (request.getPathInfo() == null || request.getPathInfo().equals("/")) {
				new RaceWebServerHandler(_rtvPointer).doGet(request, response);
				return;
			}
			String[] path = request.getPathInfo().split("/");
			try {
				int view = Integer.parseInt(path[1]);
				if (path.length == 2) {
					new RaceWebServerHandler(_rtvPointer, view, 0).doGet(request, response);
				} else if (path.length == 3 && path[2].equals("sort")) {
					new RaceWebServerHandler(_rtvPointer, view, 1).doGet(request, response);
				} else if (path.length == 3 && path[2].equals("bib")) {
					new RaceWebServerHandler(_rtvPointer, view, 2).doGet(request, response);
				} else {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			} catch (NumberFormatException e) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}
	}

	/** Writes the page head, with the stylesheet for the menus and the results tables. */
	public void PrintStyleHeader(HttpServletResponse response) throws IOException {
		response.getWriter().println("<html>\n<head>\n<title>Race Results</title>");
		response.getWriter().println("<style type=\"text/css\">");
		response.getWriter().println("body { font-family: sans-serif; }");
		response.getWriter().println("ul#submenu { list-style: none; margin: 0; padding: 4px; background: #336699; }");
		response.getWriter().println("ul#submenu li { display: inline; margin-right: 12px; }");
		response.getWriter().println("ul#submenu a { color: #ffffff; text-decoration: none; }");
		response.getWriter().println("ul#submenu a.current { font-weight: bold; text-decoration: underline; }");
		response.getWriter().println("table#style { border-collapse: collapse; }");
		response.getWriter().println("table#style th { background: #336699; color: #ffffff; padding: 4px; }");
		response.getWriter().println("table#style td { border: 1px solid #999999; padding: 4px; }");
		response.getWriter().println("</style>\n</head>");
	}

	/** Writes the line at the foot of every page. */
	public void PrintFooter(HttpServletResponse response) throws IOException {
		response.getWriter().println("<hr><p><small><a href=\"/servlets\">Results index</a></small></p>");
	}
}
