/*
 * Shows a window listing user names and sends lobby commands for those users through the editor's
 * session. The buttons on offer depend on context.isHost and context.isAdmin. Each button's label
 * also serves as its action command, and actionPerformed compares it against the same string-table
 * entries. Every command is sent as a child message carrying the host's connection id and a text
 * value. setItems replaces the listed names from one separator-joined string.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class LobbyFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private EditorContext context;
	private JList list;
	private DefaultListModel listModel;

	public LobbyFrame(EditorContext context) {
		super(StringTable.get(-31072));
		// Closing only hides the window, so it keeps its list and can be shown again.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.context = context;
		// The model must exist before buildLayout runs, because buildLayout wraps it in the JList.
		listModel = new DefaultListModel();
		buildLayout();
	}

	/**
	 * Sets the LayOut up.
	 */
	private final void buildLayout() {
		// Zero rows with two columns lets the grid add one row for every two components: the label
		// and the list first, then the buttons.
		setLayout(new GridLayout(0, 2));
		// adds Label
		this.getContentPane().add(new JLabel(StringTable.get(-31078)));
		// adds List to users
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listScroller = new JScrollPane(list);
		this.getContentPane().add(listScroller);
		// button available to every user
		JButton button = new JButton(StringTable.get(247));
		button.addActionListener(this);
		this.getContentPane().add(button);
		// button only for the host
		if (context.isHost()) {
			// This is the only button whose command asks for confirmation in actionPerformed.
			button = new JButton(StringTable.get(255));
			button.addActionListener(this);
			this.getContentPane().add(button);
		}

		// button for the host or an admin
		if (context.isHost() || context.isAdmin()) {
			button = new JButton(StringTable.get(208));
			button.addActionListener(this);
			this.getContentPane().add(button);
		}
		// Packing after the host and admin checks sizes the window to the buttons actually added.
		this.pack();
		this.setResizable(false);
	}

	/**
	 * A JButton's default action command is its label text, so each branch matches on the label's
	 * string-table entry. The two commands that need a selected user do nothing when no row is
	 * selected.
	 */
	public void actionPerformed(ActionEvent e) {
		// command for the selected user
		if (e.getActionCommand().equals(StringTable.get(208))
				&& list.getSelectedValue() != null) {
			String player = (String) list.getSelectedValue();
			if (player != null) {
				Message msg = context.newMessage().createChild(
						StringTable.get(217));
				msg.put(StringTable.get(232), context.getHost()
						.getConnectionId());
				// The text is a string-table command prefix followed by the selected user name.
				msg.put(StringTable.get(1),
						StringTable.get(237) + player);
				context.getSession().send(msg);
			}
		}
		// command without a user
		else if (e.getActionCommand().equals(StringTable.get(247))) {
			Message msg = context.newMessage()
					.createChild(StringTable.get(217));
			msg.put(StringTable.get(232), context.getHost().getConnectionId());
			// This command's text is just the button label, with no user name appended.
			msg.put(StringTable.get(1), StringTable.get(247));
			context.getSession().send(msg);
		}
		// confirmed command for the selected user
		else if (e.getActionCommand().equals(StringTable.get(255))
				&& list.getSelectedValue() != null) {
			String player = (String) list.getSelectedValue();
			int exitValue = JOptionPane.showConfirmDialog(this, StringTable.get(262) + player
					+ StringTable.get(283), StringTable.get(313), JOptionPane.YES_NO_OPTION);
			// Any answer other than yes, including closing the dialog, sends nothing.
			if (exitValue == JOptionPane.YES_OPTION) {
				Message msg = context.newMessage()
						.createChild(StringTable.get(217));
				msg.put(StringTable.get(232), context.getHost().getConnectionId());
				msg.put(StringTable.get(1), StringTable.get(334) + player);
				context.getSession().send(msg);
			}
		}
	}

	/**
	 * Sets the UserList.
	 * 
	 * @param text
	 *            The string holding all user entries
	 */
	public void setItems(String text) {
		// An empty string leaves the current list unchanged. Otherwise a new model replaces the
		// old one, so old and new names are never merged.
		if (!text.equals("")) {
			listModel = new DefaultListModel();
			// String.split treats the separator as a regular expression and drops trailing empty
			// parts, so text ending in the separator adds no blank row.
			String[] array = text.split(StringTable.get(206));
			for (String part : array) {
				listModel.addElement(part);
			}
			list.setModel(listModel);
		}
	}

}
