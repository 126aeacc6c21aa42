/*
 * Lets the user type a race time and sets the given stopwatch to it. ParseTime turns text such as
 * HH:MM:SS.mmm into milliseconds with the TIME pattern, or returns -1 when the text doesn't match.
 * Pressing Enter in the field and clicking the set button both run setButtonActionPerformed. On -1
 * it only shows an error in the status label; otherwise it hands the milliseconds to the watch and
 * hides the window.
 */
package torlalor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small window where the user types a time and the race stopwatch is set to it.
 */
public class manualClockResetGUI extends javax.swing.JFrame {

    /**
     * Hours may have any number of digits. Minutes and seconds have one or two digits, from 0 to
     * 59. The optional fraction after the dot has one to three digits. Group 4 is null when there
     * is no fraction.
     */
    private static final Pattern TIME = Pattern.compile("(\\d+):([0-5]?\\d):([0-5]?\\d)(?:\\.(\\d{1,3}))?");

    /**
     * The watch given to the constructor; only a successful parse writes to it.
     */
    StopWatchThread _watch;

    /** Creates new form manualClockResetGUI */
    public manualClockResetGUI(StopWatchThread watch) {
        _watch = watch;
        initComponents();
        // Passing null centres the window on the screen.
        this.setLocationRelativeTo(null);
    }

    /**
     * Reads HH:MM:SS or HH:MM:SS.mmm as milliseconds, or -1 when the text is no such time.
     */
    static long ParseTime(String text) {
        // Surrounding spaces are trimmed, and matches() needs the whole remaining text to fit the
        // pattern, so "1:2:3 x" gives -1.
        Matcher m = TIME.matcher(text.trim());
        if (!m.matches()) {
            return -1;
        }
        // A fraction of one or two digits is tenths or hundredths: ".5" is 500 ms.
        String fraction = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
        // "01:02:03.5" gives 1*3600000 + 2*60000 + 3*1000 + 500 = 3723500 ms.
        return Long.parseLong(m.group(1)) * 3600000 + Long.parseLong(m.group(2)) * 60000
                + Long.parseLong(m.group(3)) * 1000 + Long.parseLong(fraction);
    }

    /**
     * Builds the form. Texts come from this class's resource map, and each component gets a name,
     * which lets code look it up by name.
     */
    private void initComponents() {
        timeLabel = new javax.swing.JLabel();
        timeField = new javax.swing.JTextField();
        setButton = new javax.swing.JButton();
        statusLabel = new javax.swing.JLabel();

        // The resource map comes from the TorlaLorApp application's context and is keyed to this
        // class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(manualClockResetGUI.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        timeLabel.setText(resourceMap.getString("timeLabel.text")); // NOI18N
        timeLabel.setName("timeLabel"); // NOI18N

        timeField.setColumns(12);
        timeField.setText(resourceMap.getString("timeField.text")); // NOI18N
        timeField.setName("timeField"); // NOI18N
        // Enter in the field runs the same handler as the button, so a time can be set without the
        // mouse.
        timeField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setButtonActionPerformed(evt);
            }
        });

        setButton.setText(resourceMap.getString("setButton.text")); // NOI18N
        setButton.setName("setButton"); // NOI18N
        setButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setButtonActionPerformed(evt);
            }
        });

        statusLabel.setText(resourceMap.getString("statusLabel.text")); // NOI18N
        statusLabel.setName("statusLabel"); // NOI18N

        // Time label, field and button sit on one row, with the status label below them across the
        // full width. The status label is at least 300 wide and grows with the window.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(timeLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timeField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(setButton))
                    .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(timeLabel)
                    .addComponent(timeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(setButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Sizes the window to its components' preferred sizes.
        pack();
    }

    /**
     * Sets the watch to the typed time and closes; a time that does not parse changes nothing.
     */
    private void setButtonActionPerformed(java.awt.event.ActionEvent evt) {
        long millis = ParseTime(timeField.getText());
        if (millis < 0) {
            // The watch is left as it was, and the window stays open so the user can correct the
            // text.
            statusLabel.setText("Not a time: type HH:MM:SS.mmm");
            return;
        }
        _watch.setTime(millis);
        // Clears any error left by an earlier failed attempt before the window is hidden.
        statusLabel.setText(" ");
        // Hides the window without disposing it.
        setVisible(false);
    }

    private javax.swing.JButton setButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JTextField timeField;
    private javax.swing.JLabel timeLabel;
}
