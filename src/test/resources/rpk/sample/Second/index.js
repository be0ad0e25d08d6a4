page({
  data: {},
  template: {type: 'div', children: [{type: 'text', attr: {id: 'second', value: 'This is page two'}}]}
});
