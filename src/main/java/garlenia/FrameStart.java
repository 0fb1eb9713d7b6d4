package garlenia;

/**
 * This Frame is the start panel. It opens the text generation tool.
 *
 */
public class FrameStart extends javax.swing.JFrame {

    /**
     * This constructor creates the frame.
     */
    public FrameStart() {
        initComponents();
    }

    // This method creates the frame along with all its elements, with the same
    // header as FrameTextGen. GroupLayout governs the spacing of the panel.
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        btn_textgen = new javax.swing.JButton();

        // This helps to actually close the program if the window panel is closed.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Adjusts font, color and font size.
        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD | java.awt.Font.ITALIC, 28)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 102, 249));
        jLabel1.setText("Text Generator");

        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 28)); // NOI18N
        jLabel2.setText("Start");

        // getResource gives null when the image is missing from the classpath, and the icon then
        // cannot be built, so the frame fails to open.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/garlenia/hal.png")));

        jLabel9.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        jLabel9.setText("<html><body>Press the button below to add text to your review.</body></html>");

        btn_textgen.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        btn_textgen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/garlenia/start.png"))); // NOI18N
        btn_textgen.setText(" Automatic Text Generation");
        // Only a mouse click runs the handler. This is a mouse listener, not an action listener,
        // so pressing the button from the keyboard does not open the tool.
        btn_textgen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btn_textgenMouseClicked(evt);
            }
        });

        // This part helps to arrange the elements of the panel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jLabel9's minimum, preferred and maximum widths are all 400, so its HTML text wraps at
        // that width instead of widening the window.
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2))
                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(btn_textgen))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel6)
                .addContainerGap()
        );
        // Both header labels are held at 50 pixels high on a shared baseline. The bottom gap is at
        // least 30 pixels and takes up any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel6)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addComponent(jLabel9)
                .addGap(30, 30, 30)
                .addComponent(btn_textgen, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        // pack must come after the layout is set, since it sizes the window from the preferred
        // sizes the layout gives.
        pack();
    }

    private void btn_textgenMouseClicked(java.awt.event.MouseEvent evt) {

        // Opens the Automatic Text Generation frame and closes this panel.
        this.dispose();
        // The dispose above does not trigger EXIT_ON_CLOSE, which reacts only to closing the
        // window, so the program goes on into this new frame.
        FrameTextGen tg = new FrameTextGen();
        tg.setVisible(true);
        tg.validate();
    }

    // Components of the frame.
    private javax.swing.JButton btn_textgen;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
}
