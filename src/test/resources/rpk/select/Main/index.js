page({
  data: {middle: true, last: true},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'select', children: [
        {type: 'option', attr: {value: 'a', content: 'Apple'}},
        {type: 'option', attr: {value: 'b', content: 'Banana', show: '{{middle}}'}},
        {type: 'option', attr: {value: 'c', content: 'Cherry', show: '{{middle}}'}},
        {type: 'option', attr: {value: 'd', content: 'Date', show: '{{last}}'}}
      ]},
      {type: 'input', attr: {type: 'button', value: 'Apple only'}, events: {click: 'onAppleOnly'}},
      {type: 'input', attr: {type: 'button', value: 'Add Date'}, events: {click: 'onAddDate'}}
    ]
  },
  onAppleOnly: function () {
    this.middle = false;
    this.last = false;
  },
  onAddDate: function () {
    this.last = true;
  }
});
