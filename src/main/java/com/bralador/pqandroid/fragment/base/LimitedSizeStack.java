package com.bralador.pqandroid.fragment.base;

/**
 * Fixed-size stack on a ring. Once it is full, a push wraps around and overwrites the oldest slot,
 * so at most nSize items are kept.
 */
public class LimitedSizeStack<E> {
	//E[] 형식으로 생성자를 통해 일정한 크기로 고정한다
	//int top은 스택 역할을 위해 쓰이며, 가장 나중에들어온 것을 확인한다.
	//final int m_nSize은 생성자로 확인후 고정이 되어야해서 final로 선언하였다.

	private E[] m_array;
	private int m_nTop;
	private final int m_nSize;

	/**
	 * Top starts at slot 1, so isEmpty checks slot 1 until the first push.
	 */
	public LimitedSizeStack(int nSize) {
		m_nTop = 1;
		m_nSize = nSize;
		m_array = (E[]) new Object[nSize];
	}

	public boolean isEmpty() {
		// Empty means the top slot holds nothing. Pop clears the slot it takes from.
		return m_array[m_nTop] == null;
	}

	public void push(E objItem) {
		// Null is never stored, because a null slot means the stack is empty.
		if (objItem == null) {
			return;
		}

		m_nTop = increaseIndex(m_nTop);//주어진 int 값에 +1에 해당하는 값을 반환한다. 따라서 index행 1증가
		m_array[m_nTop] = objItem;//top에 들어온 값을 할당한다.
	}

	/**
	 * On an empty stack this returns null, but it still moves the top back one slot, wrapping from
	 * 0 to nSize - 1.
	 */
	public E pop() {
		E objItem = m_array[m_nTop];//m_array[top]에 할당된 값을 가져온다.
		m_array[m_nTop] = null;//꺼낸 수에대한 배열값을 지운다.
		m_nTop = decreaseIndex(m_nTop);//top행을 감소한다.

		return objItem;
	}

	private int increaseIndex(int index) {
		if ((index + 1) < m_nSize) {//해당 index 값 +1이 정의한 배열의 길이보다 작을경우 행을 1증가한다.
			return (index + 1);
		}

		return 0;//추가된 row가 제일 큰 항목인 경우라서, 그 다음은 제일 작은 항목으로 취급하기 위해서 0을 반환한다.
	}

	private int decreaseIndex(int index) {
		if ((index - 1) >= 0) {//index - 1이 0이상일 경우 행을 1감소시킨다.
			return (index - 1);
		}

		return m_nSize - 1;//index가 배열의 첫번째 row인 경우에는, 다음 감소할 것은 제일 큰 곳이므로 최대 배열 - 1을 반환한다.
	}
}
