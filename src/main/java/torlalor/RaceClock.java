/*
 * Runs the race-timing window: a stopwatch whose reading is refreshed every few milliseconds, a
 * results table of finishes, and handlers that record, insert, delete, print, export and clear
 * those finishes. Taking a time appends a row of place, time and typed bib to the results model.
 * PopulateRunnerScore then matches that bib against the main panel's runner table, writes the time
 * and place into the runner row, and copies the runner's name, sex, age and event back into the
 * result row. Place numbers are row positions plus one, so an insert or delete renumbers from that
 * point through RebuildIndexes. A per-bib count in _scoreHash rises on each population and falls
 * when a row with that bib is deleted.
 */
package torlalor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RaceClock extends javax.swing.JFrame {
	/**
	 * Shared by the timer task, the button handlers and the manual reset window, which is given
	 * this same instance in the constructor.
	 */
	StopWatchThread myStopWatch;
	Timer tTimer;
	/**
	 * The main panel's runner table; PopulateRunnerScore writes race time and place into it, and
	 * PostDeleteRefreshTable blanks them.
	 */
	UndoableTableModel _allRunners;
	/**
	 * Model behind resultsTable: column 0 holds the place as text, 1 the time, 2 the bib, 3 the
	 * name as last, first, 4 sex, 5 age and 6 event.
	 */
	ResultsTableModel _timetable;
	TorlaLorView _mainPanel;
	manualClockResetGUI _resetGUI;
	StandaloneClock _clock;
	/**
	 * Bib to count: PopulateRunnerScore adds one on every call for that bib,
	 * PostDeleteRefreshTable takes one away, and the clear button empties it. Values are Integer
	 * objects, read back by parsing their string form.
	 */
	Hashtable _scoreHash;
	/** Creates new form RaceClock */
	public RaceClock(TorlaLorView mainPanel) {
		_mainPanel = mainPanel;
		// Must exist before initComponents, which sets it as the model of resultsTable.
		_timetable = new ResultsTableModel();
		initComponents();
		this.setLocationRelativeTo(null);
		_scoreHash = new Hashtable();
		myStopWatch = new StopWatchThread();
		// Needs myStopWatch, so the stopwatch is created on the line before.
		_resetGUI = new manualClockResetGUI(myStopWatch);
		tTimer = new Timer();
		// Runs on the java.util.Timer thread, first after 60 ms and then every 5 ms, about 200
		// refreshes a second, each handed to the event thread. The task starts before _clock is
		// assigned, so UpdateTask checks it for null.
		tTimer.schedule(new UpdateTask(),60,5);		// schedule at 5 milliseconds delay interval
		_clock = new StandaloneClock();
		this.setTitle("Race Timer");
		this.setIconImage(java.awt.Toolkit.getDefaultToolkit().createImage
				(ClassLoader.getSystemResource("torlalor/resources/plus.png")));
		// Fetched from the main panel, so the result handlers and the runner list work on one
		// shared model.
		_allRunners = _mainPanel.GetAllRunnersTableModel();
		// Lets hand edits of a result row update the runner it names.
		_timetable.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if(e.getType()!= TableModelEvent.UPDATE){
					return;
				}
				// Only time or bib edits pass. A whole-row update reports column -1 and is
				// dropped, as are updates to the place, name, sex, age and event columns that
				// RebuildIndexes and PopulateRunnerScore themselves write.
				if(e.getColumn() != 2 && e.getColumn() != 1){
					return;
				}

				// Only the first row of the event's range is repopulated.
				PopulateRunnerScore(e.getFirstRow());
				// This edit path calls RefreshFinishOrders; take-time and renumbering call
				// ReloadTabs instead.
				_mainPanel.RefreshFinishOrders();
			}
		});

		// Runs last, once the buttons exist, to put the window in its idle state.
		Initialize();
	}

	/**
	 * Hands out the live model itself, so changes made by a caller show in resultsTable and reach
	 * the listener above.
	 */
	public ResultsTableModel GetTimeTable() {
		return _timetable;
	}

	/**
	 * Called after the row at dRow has already been removed from _timetable, with oBib the bib
	 * that row held. It takes one off the bib's count, blanks the runner that held the deleted
	 * finish, restores that runner from any earlier result with the same bib, then renumbers from
	 * dRow. Example: deleting place 3 of 5 passes dRow 2, and the rows that were places 4 and 5
	 * become 3 and 4.
	 */
	private void PostDeleteRefreshTable(int dRow,String oBib) {
		if (oBib != null && !oBib.isEmpty()) {
			try {
				// A bib with no entry reads as the text "null", which fails to parse; that path
				// only renumbers and skips the runner updates below.
				_scoreHash.put(oBib,(Integer.valueOf(String.valueOf(_scoreHash.get(oBib))).intValue() - 1));
			} catch (NumberFormatException e) {
				System.out.println(e.getMessage());
				RebuildIndexes(dRow);
				return;
			}
		}
		// Clears the time and place of the first runner whose bib equals the deleted one, so the
		// runner no longer shows the deleted finish.
		if (oBib != null && !oBib.isEmpty()) {
			for (int i = 0; i < _allRunners.getRowCount(); i++) {
				if (String.valueOf(_allRunners.getValueAt
						(i,TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())).equals(oBib)) {
					_allRunners.setValueAt("",i,TorlaLorView.ColumnIndex.RACE_TIME.ordinal());
					_allRunners.setValueAt("",i,TorlaLorView.ColumnIndex.PLACE.ordinal());
					break;
				}
			}
			// A result left above dRow for the same bib gives the runner its time and place again.
			for (int i = 0; i < dRow; i++) {
				if (String.valueOf(_timetable.getValueAt(i,2)).equals(oBib)) {
					// Each call adds one to the bib's count again and overwrites the runner's time
					// and place, so the last such row above dRow is the one the runner keeps.
					PopulateRunnerScore(i);
				}
			}
		}
		// Reached for an empty bib as well, since only the runner updates above depend on it.
		RebuildIndexes(dRow);
	}


	/**
	 * Sets column 0 from start to the end as row index plus one and repopulates each row, then
	 * reloads the main panel tabs. The number is written before PopulateRunnerScore, which parses
	 * it, so rows inserted with an empty place get a valid number first. With start equal to the
	 * row count the loop is skipped, yet the tabs still reload.
	 */
	public void RebuildIndexes(int start) {
		for (int i = start; i < _timetable.getRowCount();i++) {
			_timetable.setValueAt(String.valueOf(i + 1),i,0);
			PopulateRunnerScore(i);
		}
		_mainPanel.ReloadTabs();
		ValidateScoreTable();
	}

	/**
	 * Links one result row to the runner with the same bib, both ways. Column 0 must hold an
	 * integer string or Integer.valueOf throws NumberFormatException. The bib's count rises
	 * whether or not a runner matches. Example: a row holding "3", "00:12:34.567", "42" finds the
	 * first runner whose trimmed bib is "42", gives it that time and GetPlaceString(3), and fills
	 * the row's columns 3 to 6 from that runner; with no match those columns keep what they had.
	 */
	public void PopulateRunnerScore(int row) {
		int tPlaceOverall = Integer.valueOf(String.valueOf(_timetable.getValueAt(row,0)));
		String tTime = String.valueOf(_timetable.getValueAt(row,1));
		String tBib = String.valueOf(_timetable.getValueAt(row,2));
		Object hashVal = _scoreHash.get(tBib); 
		if (hashVal != null) {
			_scoreHash.put(tBib,(Integer.valueOf(String.valueOf(hashVal)).intValue() + 1));
		} else {
			_scoreHash.put(tBib,new Integer(1));
		}
		// Stops at the first match, so when two runners share a bib only the earlier row is
		// updated.
		for (int i = 0; i < _allRunners.getRowCount(); i++) {
			if (String.valueOf(_allRunners.getValueAt
					(i,TorlaLorView.ColumnIndex.BIB_NUMBER.ordinal())).trim().equals(tBib.trim())) {
				_allRunners.setValueAt(tTime,i,TorlaLorView.ColumnIndex.RACE_TIME.ordinal());
				_allRunners.setValueAt(_mainPanel.GetPlaceString(tPlaceOverall),
						i,TorlaLorView.ColumnIndex.PLACE.ordinal());
				// Written as last name, comma, space, first name; on export CsvField quotes it
				// because of the comma.
				_timetable.setValueAt(String.valueOf(_allRunners.getValueAt
						(i,TorlaLorView.ColumnIndex.LASTNAME.ordinal())) + ", "
						+ String.valueOf(_allRunners.getValueAt(i,TorlaLorView.ColumnIndex.FIRSTNAME.ordinal())),
						row,3);
				_timetable.setValueAt
						(String.valueOf(_allRunners.getValueAt(i,TorlaLorView.ColumnIndex.SEX.ordinal())),row,4);
				_timetable.setValueAt
						(String.valueOf(_allRunners.getValueAt(i,TorlaLorView.ColumnIndex.AGE.ordinal())),row,5);
				_timetable.setValueAt
						(String.valueOf(_allRunners.getValueAt(i,TorlaLorView.ColumnIndex.EVENT.ordinal())),row,6);
				break;
			}
		}
	}
	/**
	 * Each tick only queues a Runnable; the stopwatch is read and the labels set when the event
	 * thread runs it. If the event thread is busy, one Runnable per tick waits in its queue.
	 */
	class UpdateTask extends TimerTask {
		public void run() {
			// The labels are set on the event thread, not the timer's.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					timeLabel.setText(myStopWatch.getTime());
					if (_clock != null) {
						_clock.UpdateTime(myStopWatch.getTime());
					}
				}
			});
		}
	}

	/**
	 * Leaves only Play enabled. run() is called directly rather than through Thread.start, so its
	 * body executes on the calling thread.
	 */
	public void Initialize(){
		myStopWatch.run();
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
		pauseButton.setEnabled(false);
		takeTimeButton.setEnabled(false);
		// Shown only until the timer task's next refresh replaces it with the stopwatch reading.
		timeLabel.setText("00:00:00.000");
	}	

	/**
	 * Builds the form with GroupLayout; texts, fonts, colors and icons come from the RaceClock
	 * resource map of TorlaLorApp, and every button forwards to one handler method below.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        timeLabel = new javax.swing.JLabel();
        split0Label = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        nextBibLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultsTable = new javax.swing.JTable();
        deleteTimeButton = new javax.swing.JButton();
        takeTimeButton = new javax.swing.JButton();
        printTimesButton = new javax.swing.JButton();
        playButton = new javax.swing.JButton();
        viewAllResults = new javax.swing.JButton();
        pauseButton = new javax.swing.JButton();
        stopButton = new javax.swing.JButton();
        exportToCsvButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        standaloneClockButton = new javax.swing.JButton();
        insertTimeButton = new javax.swing.JButton();
        resetTimeButton = new javax.swing.JButton();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(RaceClock.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setBackground(resourceMap.getColor("Form.background")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                formKeyTyped(evt);
            }
        });

        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        // Clicking the clock panel sends focus back to takeTimeButton, where typed bib keys are
        // read.
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        timeLabel.setFont(resourceMap.getFont("timeLabel.font")); // NOI18N
        timeLabel.setForeground(resourceMap.getColor("timeLabel.foreground")); // NOI18N
        timeLabel.setText(resourceMap.getString("timeLabel.text")); // NOI18N
        timeLabel.setName("timeLabel"); // NOI18N

        split0Label.setFont(resourceMap.getFont("split0Label.font")); // NOI18N
        split0Label.setForeground(resourceMap.getColor("split0Label.foreground")); // NOI18N
        split0Label.setText(resourceMap.getString("split0Label.text")); // NOI18N
        split0Label.setName("split0Label"); // NOI18N

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setForeground(resourceMap.getColor("jLabel1.foreground")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        nextBibLabel.setFont(resourceMap.getFont("nextBibLabel.font")); // NOI18N
        nextBibLabel.setForeground(resourceMap.getColor("nextBibLabel.foreground")); // NOI18N
        nextBibLabel.setText(resourceMap.getString("nextBibLabel.text")); // NOI18N
        nextBibLabel.setName("nextBibLabel"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(timeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nextBibLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                        .addGap(34, 34, 34)
                        .addComponent(split0Label)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(timeLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(nextBibLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(split0Label))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultsTable.setBackground(resourceMap.getColor("resultsTable.background")); // NOI18N
        resultsTable.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        resultsTable.setFont(resourceMap.getFont("resultsTable.font")); // NOI18N
        resultsTable.setForeground(resourceMap.getColor("resultsTable.foreground")); // NOI18N
        // Binds the table to the model made in the constructor, which is why that model is created
        // before this method runs.
        resultsTable.setModel(_timetable);
        resultsTable.setToolTipText(resourceMap.getString("resultsTable.toolTipText")); // NOI18N
        resultsTable.setName("resultsTable"); // NOI18N
        resultsTable.setSelectionBackground(resourceMap.getColor("resultsTable.selectionBackground")); // NOI18N
        // Delete and insert act on getSelectedRow alone, which single selection keeps unambiguous.
        resultsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(resultsTable);

        deleteTimeButton.setIcon(resourceMap.getIcon("deleteTimeButton.icon")); // NOI18N
        deleteTimeButton.setText(resourceMap.getString("deleteTimeButton.text")); // NOI18N
        deleteTimeButton.setToolTipText(resourceMap.getString("deleteTimeButton.toolTipText")); // NOI18N
        deleteTimeButton.setName("deleteTimeButton"); // NOI18N
        deleteTimeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteTimeButtonActionPerformed(evt);
            }
        });

        takeTimeButton.setFont(resourceMap.getFont("takeTimeButton.font")); // NOI18N
        takeTimeButton.setIcon(resourceMap.getIcon("takeTimeButton.icon")); // NOI18N
        takeTimeButton.setText(resourceMap.getString("takeTimeButton.text")); // NOI18N
        takeTimeButton.setToolTipText(resourceMap.getString("takeTimeButton.toolTipText")); // NOI18N
        takeTimeButton.setName("takeTimeButton"); // NOI18N
        takeTimeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeTimeButtonActionPerformed(evt);
            }
        });
        // Typed keys reach this listener only while takeTimeButton has focus; several handlers
        // call grabFocus to keep it there.
        takeTimeButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                takeTimeButtonKeyTyped(evt);
            }
        });

        printTimesButton.setIcon(resourceMap.getIcon("printTimesButton.icon")); // NOI18N
        printTimesButton.setText(resourceMap.getString("printTimesButton.text")); // NOI18N
        printTimesButton.setToolTipText(resourceMap.getString("printTimesButton.toolTipText")); // NOI18N
        printTimesButton.setName("printTimesButton"); // NOI18N
        printTimesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printTimesButtonActionPerformed(evt);
            }
        });

        playButton.setIcon(resourceMap.getIcon("playButton.icon")); // NOI18N
        playButton.setText(resourceMap.getString("playButton.text")); // NOI18N
        playButton.setToolTipText(resourceMap.getString("playButton.toolTipText")); // NOI18N
        playButton.setName("playButton"); // NOI18N
        playButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });

        viewAllResults.setIcon(resourceMap.getIcon("viewAllResults.icon")); // NOI18N
        viewAllResults.setText(resourceMap.getString("viewAllResults.text")); // NOI18N
        viewAllResults.setToolTipText(resourceMap.getString("viewAllResults.toolTipText")); // NOI18N
        viewAllResults.setName("viewAllResults"); // NOI18N
        viewAllResults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewAllResultsActionPerformed(evt);
            }
        });

        pauseButton.setIcon(resourceMap.getIcon("pauseButton.icon")); // NOI18N
        pauseButton.setText(resourceMap.getString("pauseButton.text")); // NOI18N
        pauseButton.setToolTipText(resourceMap.getString("pauseButton.toolTipText")); // NOI18N
        pauseButton.setName("pauseButton"); // NOI18N
        pauseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });

        stopButton.setIcon(resourceMap.getIcon("stopButton.icon")); // NOI18N
        stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
        stopButton.setToolTipText(resourceMap.getString("stopButton.toolTipText")); // NOI18N
        stopButton.setName("stopButton"); // NOI18N
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        exportToCsvButton.setIcon(resourceMap.getIcon("exportToCsvButton.icon")); // NOI18N
        exportToCsvButton.setText(resourceMap.getString("exportToCsvButton.text")); // NOI18N
        exportToCsvButton.setToolTipText(resourceMap.getString("exportToCsvButton.toolTipText")); // NOI18N
        exportToCsvButton.setName("exportToCsvButton"); // NOI18N
        exportToCsvButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportToCsvButtonActionPerformed(evt);
            }
        });

        clearButton.setIcon(resourceMap.getIcon("clearButton.icon")); // NOI18N
        clearButton.setText(resourceMap.getString("clearButton.text")); // NOI18N
        clearButton.setToolTipText(resourceMap.getString("clearButton.toolTipText")); // NOI18N
        clearButton.setName("clearButton"); // NOI18N
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        standaloneClockButton.setIcon(resourceMap.getIcon("standaloneClockButton.icon")); // NOI18N
        standaloneClockButton.setText(resourceMap.getString("standaloneClockButton.text")); // NOI18N
        standaloneClockButton.setName("standaloneClockButton"); // NOI18N
        standaloneClockButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                standaloneClockButtonActionPerformed(evt);
            }
        });

        insertTimeButton.setIcon(resourceMap.getIcon("insertTimeButton.icon")); // NOI18N
        insertTimeButton.setText(resourceMap.getString("insertTimeButton.text")); // NOI18N
        insertTimeButton.setToolTipText(resourceMap.getString("insertTimeButton.toolTipText")); // NOI18N
        insertTimeButton.setName("insertTimeButton"); // NOI18N
        insertTimeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertTimeButtonActionPerformed(evt);
            }
        });

        resetTimeButton.setIcon(resourceMap.getIcon("resetTimeButton.icon")); // NOI18N
        resetTimeButton.setText(resourceMap.getString("resetTimeButton.text")); // NOI18N
        resetTimeButton.setName("resetTimeButton"); // NOI18N
        resetTimeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetTimeButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(viewAllResults, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printTimesButton, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exportToCsvButton, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(standaloneClockButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(resetTimeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(insertTimeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteTimeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                        .addComponent(clearButton, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(takeTimeButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(stopButton, javax.swing.GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                            .addComponent(pauseButton, javax.swing.GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                            .addComponent(playButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(takeTimeButton, javax.swing.GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(playButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pauseButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stopButton)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 510, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(standaloneClockButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(printTimesButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(exportToCsvButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(viewAllResults, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(insertTimeButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(deleteTimeButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(clearButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(resetTimeButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

	/**
	 * Enables stop, pause and take time, and moves focus to takeTimeButton so the keyboard feeds
	 * bibs and Space takes times.
	 */
	private void playButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_playButtonActionPerformed
		myStopWatch.startWatch();
		playButton.setEnabled(false);
		stopButton.setEnabled(true);
		pauseButton.setEnabled(true);
		takeTimeButton.setEnabled(true);
		takeTimeButton.grabFocus();
	}//GEN-LAST:event_playButtonActionPerformed

	/**
	 * Taking times is disabled while paused; Play resumes the same watch.
	 */
	private void pauseButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_pauseButtonActionPerformed
		myStopWatch.pauseWatch();
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
		pauseButton.setEnabled(false);
		takeTimeButton.setEnabled(false);
	}//GEN-LAST:event_pauseButtonActionPerformed

	private void stopButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_stopButtonActionPerformed
		Object[] options = {"Stop Clock (End Race)","Cancel"};
		// Index 0 is the stop option and 1 is Cancel, the default; closing the dialog returns -1,
		// so only the first option passes the check below.
		int n = JOptionPane.showOptionDialog(this,
				"You are about to reset the clock which will stop the active race..." +
				"\nWhat do you want to do?",
				"Warning!!!",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
		if (n == 0) {
			// Pauses, then resets the watch; the results table keeps its rows.
			myStopWatch.pauseWatch();
			myStopWatch.resetWatch();
			playButton.setEnabled(true);
			stopButton.setEnabled(false);
			pauseButton.setEnabled(false);
			takeTimeButton.setEnabled(false);
		}

	}//GEN-LAST:event_stopButtonActionPerformed

	/**
	 * Records a finish at the current reading, with place set to the row count plus one. Example:
	 * with 4 rows and bib 17 typed, row "5", the time, "17" is added, the bib label is cleared and
	 * runner 17 gets the time and place. With no bib typed the row is added with an empty bib and
	 * no runner is touched; a later edit of its bib column goes through the table listener.
	 */
	private void takeTimeButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_takeTimeButtonActionPerformed
		// The row reuses this label's text, so the stored time is exactly the split shown on
		// screen.
		split0Label.setText(myStopWatch.getTime());
		// The table listener reacts only to updates, so the new row is populated explicitly below.
		_timetable.addRow(new Object[]{String.valueOf(_timetable.getRowCount() + 1),
					split0Label.getText(),nextBibLabel.getText(),"","",""});
		if (!nextBibLabel.getText().isEmpty()) {
			nextBibLabel.setText("");
			PopulateRunnerScore(_timetable.getRowCount() - 1);
			_mainPanel.ReloadTabs();
			ValidateScoreTable();
		}
	}//GEN-LAST:event_takeTimeButtonActionPerformed

	private void viewAllResultsActionPerformed(ActionEvent evt){//GEN-FIRST:event_viewAllResultsActionPerformed
		// A new results window is made on each click.
		ResultsViewGUI tGui = new ResultsViewGUI(_mainPanel);
		tGui.SetTabToRenderResults(-1);
		tGui.setVisible(true);
	}//GEN-LAST:event_viewAllResultsActionPerformed

	private void printTimesButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_printTimesButtonActionPerformed
		try{
			// Shows a print dialog; cancelling it returns without an exception.
			resultsTable.print();
		} catch (PrinterException pe) {
			JOptionPane.showMessageDialog(this,pe.getMessage(),"Print failed",JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_printTimesButtonActionPerformed

	private void deleteTimeButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_deleteTimeButtonActionPerformed
		if (resultsTable.getSelectedRowCount() > 0) {
			int selectedRow = resultsTable.getSelectedRow();
			// Read before removeRow, since the row is gone afterwards; PostDeleteRefreshTable then
			// renumbers from the removed index.
			String tBib = String.valueOf(_timetable.getValueAt(selectedRow,2));
			_timetable.removeRow(selectedRow);
			PostDeleteRefreshTable(selectedRow,tBib);
			takeTimeButton.grabFocus();
		}
	}//GEN-LAST:event_deleteTimeButtonActionPerformed

	private void exportToCsvButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_exportToCsvButtonActionPerformed
		DoExportSaveAs();
	}//GEN-LAST:event_exportToCsvButtonActionPerformed
	/**
	 * Cancelling the dialog writes nothing; a chosen file that exists is replaced, as FileWriter
	 * truncates it.
	 */
	private void DoExportSaveAs() {
		JFileChooser fileChooser = new JFileChooser();
		int rVal = fileChooser.showSaveDialog(null);
		if (rVal == JFileChooser.APPROVE_OPTION) {
			DoExport(fileChooser.getSelectedFile());
		}

	}
	/**
	 * Writes a header line of column names, then one line per row. Commas go only between columns
	 * and each line ends with '\n'. Cell values are written by CsvField.
	 */
	private void DoExport(File file) {
		// The writer is closed by try-with-resources, also when a write fails, and encodes with
		// the platform default charset.
		try (FileWriter fw = new FileWriter(file)) {
			//The trick to making a CSV file is to print each line on
			//the table, separating each column with a comma.
			//write the headings
			for (int col = 0; col < _timetable.getColumnCount(); col++) {
				// Headings are written as they are, without CsvField.
				fw.write(_timetable.getColumnName(col));
				if (col + 1 < _timetable.getColumnCount()) {
					fw.write(',');
				}
			}
			fw.write('\n');
			for (int row = 0; row < _timetable.getRowCount(); row++) {
				for (int col = 0; col < _timetable.getColumnCount(); col++) {
					fw.write(CsvField(_timetable.getValueAt(row,col)));
					if (col + 1 < _timetable.getColumnCount()) {
						fw.write(',');
					}
				}
				fw.write('\n');
			}

		} catch (IOException ex) {
			// Lines already written stay in the file when a later write fails.
			JOptionPane.showMessageDialog(this,ex.getMessage(),"Export failed",JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * Gives String.valueOf(value), put in double quotes with its own quotes doubled when it holds a
	 * comma, quote or line break, so a name written "last, first" stays one CSV field.
	 */
	static String CsvField(Object value) {
		String text = String.valueOf(value);
		// Example: the text Last, First is returned as "Last, First" in quotes, a"b becomes
		// "a""b", and 00:12:34.567 comes back unchanged.
		if (text.contains(",") || text.contains("\"") || text.contains("\n")) {
			return "\"" + text.replace("\"", "\"\"") + "\"";
		}
		return text;
	}



	private void formKeyTyped(KeyEvent evt){//GEN-FIRST:event_formKeyTyped
	}//GEN-LAST:event_formKeyTyped

	private void takeTimeButtonKeyTyped(KeyEvent evt){//GEN-FIRST:event_takeTimeButtonKeyTyped
		// isActionKey is false for ordinary typed characters, so each one, Space and Backspace
		// included, goes to appendToNextBib.
		if (!evt.isActionKey()) {
			appendToNextBib(evt.getKeyChar());
		}
	}//GEN-LAST:event_takeTimeButtonKeyTyped

	private void jPanel1MouseClicked(MouseEvent evt){//GEN-FIRST:event_jPanel1MouseClicked
		takeTimeButton.grabFocus();
	}//GEN-LAST:event_jPanel1MouseClicked

	private void clearButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_clearButtonActionPerformed
		int ans = JOptionPane.showConfirmDialog(this,"Warning! You are about to delete \n all timing results.\n\n" +
				"Do you want to continue?");
		// No, Cancel and closing leave the results untouched.
		if(ans == JOptionPane.YES_OPTION) {
			// Container.removeAll drops child components of the table, not rows; the rows go with
			// the model's RemoveAll.
			resultsTable.removeAll();
			_timetable.RemoveAll();
            // Resets every bib count; runner rows in _allRunners are not changed here.
            _scoreHash.clear();
		}
	}//GEN-LAST:event_clearButtonActionPerformed

	private void standaloneClockButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_standaloneClockButtonActionPerformed
		// Shows the single StandaloneClock made in the constructor; the timer task updates it
		// whether or not it is visible.
		_clock.setVisible(true);
	}//GEN-LAST:event_standaloneClockButtonActionPerformed

	/**
	 * Adds a row with an empty bib and a copied time. Example: with row 1 (place "2") selected,
	 * the new row goes to index 2 with row 1's time, and RebuildIndexes(1) numbers rows 1 onward
	 * "2", "3", "4" and so on. With nothing selected the row is appended with the last row's time,
	 * or 00:00:00.000 for an empty table, and srow 0 renumbers the whole table.
	 */
	private void insertTimeButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_insertTimeButtonActionPerformed
		int srow = 0;
		if(resultsTable.getSelectedRowCount() > 0) {
			srow = resultsTable.getSelectedRow();
			// The place is left empty; RebuildIndexes writes it before PopulateRunnerScore parses
			// it.
			_timetable.insertRow(srow + 1,new Object[]{"",_timetable.getValueAt(resultsTable.getSelectedRow(),1),
						"","","",""});
		} else {
			String time = "00:00:00.000";
			if(_timetable.getRowCount() > 0) {
				time = String.valueOf(_timetable.getValueAt(resultsTable.getRowCount() - 1,1));
			}
			_timetable.addRow(new Object[]{"",time,"","","",""});
		}
		RebuildIndexes(srow);
	}//GEN-LAST:event_insertTimeButtonActionPerformed

	private void resetTimeButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_resetTimeButtonActionPerformed
		// The window shown is the one built with myStopWatch in the constructor.
		_resetGUI.setVisible(true);
	}//GEN-LAST:event_resetTimeButtonActionPerformed

	private void ValidateScoreTable() {
	}
	/**
	 * Edits the bib being typed, one key at a time. Space takes a time through doClick, which runs
	 * the take-time handler at once and clears the label if it held a bib. Backspace drops the
	 * last character. Keys from '0' to 'z' in ASCII, covering digits, letters and symbols between
	 * them such as ':' and '_', are appended.
	 */
	private void appendToNextBib(char key) {
		// Space takes a time. It is below '0', so it is never added to the bib.
		if (key == KeyEvent.VK_SPACE) {
			takeTimeButton.doClick();
		}
		if (key == KeyEvent.VK_BACK_SPACE) {
			if (nextBibLabel.getText().length() > 0) {
				nextBibLabel.setText(nextBibLabel.getText().substring(0,nextBibLabel.getText().length() - 1));
			}
		}
		// The test is greater than 10, so a 10-character bib still accepts one more key and the
		// label can reach 11 characters. Backspace is handled above this, so it still works at
		// that length.
		if (nextBibLabel.getText().length() > 10) {
			return;
		}

		if (key >= '0' && key <= 'z') {
			nextBibLabel.setText(nextBibLabel.getText() + key);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton clearButton;
	private javax.swing.JButton deleteTimeButton;
	private javax.swing.JButton exportToCsvButton;
	private javax.swing.JButton insertTimeButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Bib typed for the next finish; the take-time handler reads it into the new row and clears
	 * it.
	 */
	private javax.swing.JLabel nextBibLabel;
	private javax.swing.JButton pauseButton;
	private javax.swing.JButton playButton;
	private javax.swing.JButton printTimesButton;
	private javax.swing.JButton resetTimeButton;
	private javax.swing.JTable resultsTable;
	/**
	 * Holds the time of the latest take, which is also the time stored in the new row.
	 */
	private javax.swing.JLabel split0Label;
	private javax.swing.JButton standaloneClockButton;
	private javax.swing.JButton stopButton;
	private javax.swing.JButton takeTimeButton;
	private javax.swing.JLabel timeLabel;
	private javax.swing.JButton viewAllResults;
    // End of variables declaration//GEN-END:variables
}
