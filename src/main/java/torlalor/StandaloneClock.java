package torlalor;

/**
 * A window with a large clock showing the race time, for the finish line.
 */
public class StandaloneClock extends javax.swing.JFrame {

    /** Creates new form StandaloneClock */
    public StandaloneClock() {
        initComponents();
        this.setLocationRelativeTo(null);
    }

    /** Shows the time given; called by the race clock's timer. */
    public void UpdateTime(String time) {
        clockLabel.setText(time);
    }

    private void initComponents() {
        clockLabel = new javax.swing.JLabel();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(StandaloneClock.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        getContentPane().setBackground(resourceMap.getColor("Form.background")); // NOI18N

        clockLabel.setFont(resourceMap.getFont("clockLabel.font")); // NOI18N
        clockLabel.setForeground(resourceMap.getColor("clockLabel.foreground")); // NOI18N
        clockLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        clockLabel.setText(resourceMap.getString("clockLabel.text")); // NOI18N
        clockLabel.setName("clockLabel"); // NOI18N
        getContentPane().add(clockLabel, java.awt.BorderLayout.CENTER);

        pack();
    }

    private javax.swing.JLabel clockLabel;
}
