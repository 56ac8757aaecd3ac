package RentaRia.Net;

/**
 * Implements fixed qeue.
 */
public class FixedQueue {

	/**
	 * Window of the last terminator-length bytes pushed, starting as zeros; once full, each push
	 * moves bytes out of the front.
	 */
	private byte[] m_QueueList   = null;
	private byte[] m_TerminaTor  = null;
	private long   m_PushedCount = 0;
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	public FixedQueue(String terminator) {
		try {
			m_TerminaTor = terminator.getBytes("US-ASCII");
			m_QueueList = new byte[m_TerminaTor.length];
			// Reset stack.
			for (int i = 0; i < m_TerminaTor.length; i++) {
				m_QueueList[i] = 0;
			}	
		} 
		catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	/// <summary>
	/// Push bytes to stack.
	/// </summary>
	/// <param name="bytes">Bytes to push</param>
	/// <param name="count">Bytes to push count.</param>
	/// <returns>Bytes pushed out from stack.</returns>
	public byte[] Push(byte[] bytes,int count) throws Exception
	{
		int termLen = m_TerminaTor.length;

		if (bytes.length > termLen){
			throw new Exception("bytes.Length is too big, can't be more than terminator.length !");
		}
		if (count > termLen){
			throw new Exception("count is too big, can't be more than terminator.length !");
		}
		
		byte[] pushedOutBytes = new byte[0];
		if (m_PushedCount < termLen) {
			if (m_PushedCount + count > termLen) {
				// Only the overflow of the first fill leaves the window. With terminator "\r\n",
				// pushing 'a' then 'b' returns nothing; pushing 'c' returns 'a'.
				pushedOutBytes = new byte[(int)m_PushedCount + count - termLen];
			}
		}
		else {
			pushedOutBytes = new byte[count];
		}
		// Set out bytes from stack, front of the pushed bytes (during the first fill they sit at the window's end).
		int outStart = m_PushedCount < termLen ? termLen - (int)m_PushedCount : 0;
		for (int i = 0; i < pushedOutBytes.length; i++) {
			pushedOutBytes[i] = m_QueueList[outStart + i];
		}
		// Increase total pushed count, we need this because in some cases i didn't push all possible bytes etc we need index.
		m_PushedCount += count;
		
		// All bytes pushed
		if (count == termLen) {
			// The caller's array becomes the window itself and must not be changed afterwards.
			m_QueueList = bytes;
		}
		// Very few bytes pushed.
		else {
			byte[] newStack = new byte[termLen];
			// Copy old stack to new stack.
			for (int i = 0; i < termLen; i++) {
				if (termLen - count > i) {
					newStack[i] = m_QueueList[count + i];
				}
				// move new stack.
				else {
					newStack[i] = bytes[i - (termLen - count)];
				}
			}
			m_QueueList = newStack;
		}
		
		return pushedOutBytes;
	}
	
	/// <summary>
	/// Gets next possible push size. This can be used length of ReadBuffer.
	/// </summary>
	public int NextPush()
	{		
		// We can do any Push until end of bytes, because no terminator in pushed bytes.
		int index = -1;
		for (int i = 0; i < m_TerminaTor.length; i++) {
			if (m_QueueList[i] == m_TerminaTor[0]) {
				index = i;
				break;
			}
		}
		
		// Max Push = TerminatorIndex.
		if (index > -1) {
			// Whole window equals the terminator: stop reading. A partial match limits reads to
			// one byte so the terminator is never read past.
			if (index == 0) {
				for (int i = 0; i < m_QueueList.length; i++) {
					if (m_QueueList[i] != m_TerminaTor[i]) {
						return 1;
					}
				}
				// Totally contains, don't push any bytes then
				return 0;
			}
			else {
				return 1;
			}
		}
		// Max Push = EndOfStream.
		else {
			// No partial match, so a full terminator-length read cannot pass a terminator.
			return m_TerminaTor.length;
		}
	}
	
	/// Gets if buffer contains any fully terminator sequence.
	public boolean ContainsTerminator()
	{
		for (int i = 0; i < m_QueueList.length; i++) {
			if (m_QueueList[i] != m_TerminaTor[i]) {
				return false;
			}
		}
		return true;
	}
}
